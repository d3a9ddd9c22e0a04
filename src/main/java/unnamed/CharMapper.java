package unnamed;

/**
 * Marks ASCII chars of formatted text by moving them into a private-use range, in two kinds,
 * and brings them back; other chars stay as they are.
 */
final class CharMapper
{
	private static final char MARK_BASE = '\uF700';
	private static final char OTHER_BASE = '\uF780';

	private CharMapper()
	{
	}

	static char mark(char c)
	{
		return c < 0x80 ? (char) (MARK_BASE + c) : c;
	}

	static char markOther(char c)
	{
		return c < 0x80 ? (char) (OTHER_BASE + c) : c;
	}

	/** The char without its mark of either kind. */
	static char unmark(char c)
	{
		return c >= MARK_BASE && c < OTHER_BASE + 0x80 ? (char) ((c - MARK_BASE) & 0x7F) : c;
	}
}
