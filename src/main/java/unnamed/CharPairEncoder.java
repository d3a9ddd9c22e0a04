package unnamed;

/** Builds the closing form of an opening tag char: the char followed by a slash ("<" gives "</"). */
final class CharPairEncoder
{
	private CharPairEncoder()
	{
	}

	static void encodePair(char[] single, char[] pair)
	{
		pair[0] = single[0];
		pair[1] = '/';
	}
}
