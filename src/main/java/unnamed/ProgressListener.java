package unnamed;

/** Hears the progress of a settings change: its start, each step, and its end. */
interface ProgressListener {
	void onStarted();

	void onProgress(int step, String dir, String action);

	void onFinished();
}
