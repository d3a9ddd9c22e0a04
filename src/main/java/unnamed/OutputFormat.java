package unnamed;

/** How the find text is split into the patterns searched for. */
public enum OutputFormat
{
	/** The whole text is one pattern. */
	TEXT("Whole text"),
	/** Each word is a pattern; a match of any of them counts. */
	WORDS("Any word"),
	/** Each line is a pattern; a match of any of them counts. */
	LINES("Any line");

	private final String label;

	OutputFormat(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
