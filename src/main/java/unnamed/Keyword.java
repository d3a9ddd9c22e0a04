package unnamed;

/** A keyword of a tokenizer's table and the token type it stands for. */
class Keyword
{
	private final char[] text;
	private final int token;

	Keyword(String text, int token)
	{
		this.text = text.toCharArray();
		this.token = token;
	}

	/** Whether the first length chars of word spell this keyword. */
	boolean matches(char[] word, int length)
	{
		if (length != text.length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (word[i] != text[i]) {
				return false;
			}
		}
		return true;
	}

	int getToken()
	{
		return token;
	}
}
