package unnamed;

/** Options of {@link ExpressionEvaluator#evaluate}. */
public enum EvalOption {
	/** Classes the expression names are loaded in the debuggee if they are not loaded yet. */
	FORCE_CLASS_LOADING
}
