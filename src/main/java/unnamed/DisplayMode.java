package unnamed;

/** How the find text is read. */
public enum DisplayMode
{
	PLAIN_TEXT("Plain text"),
	REG_EXPR("Regular expression");

	private final String label;

	DisplayMode(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
