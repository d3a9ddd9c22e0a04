package unnamed;

/**
 * Splits source text into tokens for a parser, one token at a time, and keeps the first error
 * found (formatted with its place in the text).
 */
public interface Tokenizer
{
	/** Starts over on text[0..length). */
	void reset(Settings options, char[] text, int length, String fileName, ErrorHandler mode);

	/** Starts over on text[0..length) in plain source mode; options is a {@link Settings}. */
	void begin(Object options, char[] text, int length, String fileName);

	/** Reads the next token, sets its range, and returns its type (0 at the end). */
	int nextToken(Position range);

	/** Like nextToken, with the type in bits 48 and up and a code of the token's text below. */
	long nextTokenEncoded(Position range);

	/** 0 while no error was reported, 2 after one. */
	int getStatus();

	/** Reports an error at the token's range. */
	void reportErrorSpan(String message, Position range);
}
