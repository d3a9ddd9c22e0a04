package unnamed;

/** A token that the formatter writes, with flags that tell how it is laid out. */
class TokenSpec
{
	final String text;
	final int length;
	final int flags;

	TokenSpec(String text)
	{
		this(text, 0);
	}

	TokenSpec(String text, int flags)
	{
		this.text = text;
		this.length = text.length();
		this.flags = flags;
	}
}
