package unnamed;

/**
 * One link of a label node in a graph: a piece of the node's "links" value,
 * kept as read so that it is saved back unchanged (see
 * {@link LabelNode}).
 */
public class LabelPart
{
	private final String text;

	public LabelPart(GraphPanel panel, String text)
	{
		this.text = text;
	}

	/** The text the part is saved as. */
	public String encode()
	{
		return text;
	}
}
