package unnamed;

/** Text produced by {@link SourceFormatter}. */
public class FormattedSource
{
	/** The formatted text, ended by a '\0'. */
	public char[] chars;
	/** Style and mark flags of each char. */
	public char[] flags;
	/** Index of the last char before the ending '\0'. */
	public int lastIndex;
	/** Offset of each line in chars. */
	public int[] lineStarts;
	/** Per line: flags of its leading white space. */
	public byte[] spaceFlags;
}
