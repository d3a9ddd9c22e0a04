package unnamed;

/** What an {@link ExpressionEvaluator} result tells about its expression. */
public enum EvalFlag {
	/** The expression is a name path: it needs no parentheses inside a larger expression. */
	DONT_NEED_PAREN
}
