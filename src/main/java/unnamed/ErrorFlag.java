package unnamed;

/** How an error message is laid out by {@link TextUtil#formatError}. */
public enum ErrorFlag
{
	/** The text is one line: give no line number and no quoted line. */
	SINGLE_LINE,
	/** The error lies at or before the given place: a place on blank text moves back to the last char before it. */
	AT_OR_BEFORE
}
