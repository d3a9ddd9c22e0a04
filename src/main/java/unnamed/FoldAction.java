package unnamed;

/** What a search does with a match inside folded text. */
public enum FoldAction
{
	UNFOLD("Unfold"),
	STOP("Stop"),
	SKIP("Skip");

	private final String label;

	FoldAction(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
