package unnamed;

/**
 * Receives the structure that {@link GrammarParser} finds, as source positions: each method is
 * told where the part starts and ends (first and last char).
 */
public interface ParseListener
{
	/** A run of literal text between markup. */
	void literal(int start, int end);

	void newline(int start, int end);

	/** A key/value pair of a declaration; value is the position of the value's name, or -1. */
	void keyValue(int key, int value);

	/** An opening parenthesis of a content model. */
	void openParen(int position);

	void closeParen(int position);

	/** A rule, with the bracketed check after it (-1 positions when there is none). */
	void rule(int start, int checkStart, int checkEnd, int end);

	/** A section; root tells whether it is the document's outermost one. */
	void section(int start, int end, boolean root);

	/** The content of a section. */
	void content(int start, int end);

	/** A {@code <!} directive. */
	void command(int start, int end);
}
