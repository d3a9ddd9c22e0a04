package unnamed;

/** Reduces a token's text to a 48-bit code (FNV-1a), so equal texts get equal codes. */
final class TokenTextEncoder
{
	static final long MASK = (1L << 48) - 1;

	private TokenTextEncoder()
	{
	}

	static long encode(char[] source, int start, int length)
	{
		long hash = 0xcbf29ce484222325L;
		for (int i = start; i < start + length; i++) {
			hash ^= source[i];
			hash *= 0x100000001b3L;
		}
		return hash & MASK;
	}
}
