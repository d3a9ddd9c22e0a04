package unnamed;

/** What an ASCII char is on its own to the Java tokenizer. */
enum CharClass
{
	/** Not a one-char token. */
	N,
	/** A one-char token (a separator or operator). */
	Y,
	/** A one-char token that lenient scanning reads as an unknown operator. */
	O
}
