package unnamed;

/** What an ASCII char is on its own to the script lexer. */
enum CharKind
{
	/** Not a one-char token. */
	NONE,
	/** A one-char separator. */
	PUNCTUATION,
	/** A one-char operator. */
	OPERATOR
}
