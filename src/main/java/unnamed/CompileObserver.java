package unnamed;

/**
 * Told when a compilation, and then a run, of a debug session's program has ended.
 */
interface CompileObserver {

	void onCompilationComplete(CompileResult result, DebugSession session);

	void onResultAchieved(RunResult result, DebugSession session);
}
