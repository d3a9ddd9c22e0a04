package unnamed;

/** Character types of the ASCII range, as bits, for the tokenizers and text exporters. */
public final class CharTypes
{
	public static final int DIGIT = 1;
	public static final int LETTER = 2;
	/** '_' and '$', which may be part of a word. */
	public static final int WORD_EXTRA = 4;
	/** a-f and A-F. */
	public static final int HEX_LETTER = 8;
	public static final int SPACE = 16;
	/** 0-7. */
	public static final int OCTAL = 32;

	private static final int[] TYPES = new int[128];

	static {
		for (int c = '0'; c <= '9'; c++) {
			TYPES[c] = DIGIT | (c <= '7' ? OCTAL : 0);
		}
		for (int c = 'a'; c <= 'z'; c++) {
			TYPES[c] = LETTER | (c <= 'f' ? HEX_LETTER : 0);
			TYPES[c - 'a' + 'A'] = TYPES[c];
		}
		TYPES['_'] = WORD_EXTRA;
		TYPES['$'] = WORD_EXTRA;
		TYPES[' '] = SPACE;
		TYPES['\t'] = SPACE;
		TYPES['\n'] = SPACE;
		TYPES['\r'] = SPACE;
		TYPES['\f'] = SPACE;
	}

	private CharTypes()
	{
	}

	/** Whether c is an ASCII char with any of the type bits. */
	public static boolean isOfType(int c, int types)
	{
		return c >= 0 && c < 128 && (TYPES[c] & types) != 0;
	}

	public static boolean isDigit(int c)
	{
		return isOfType(c, DIGIT);
	}

	public static boolean isHexDigit(int c)
	{
		return isOfType(c, DIGIT | HEX_LETTER);
	}

	public static boolean isWordChar(int c)
	{
		return isOfType(c, DIGIT | LETTER | WORD_EXTRA);
	}
}
