package unnamed;

/** A token of parsed Java source: its kind (the tokenizer's token type) and its range. */
public class ConstantPoolEntry
{
	private final int kind;
	private final int start;
	private final int end;

	/** A token of the given kind from start to end (inclusive). */
	public ConstantPoolEntry(int kind, int start, int end)
	{
		this.kind = kind;
		this.start = start;
		this.end = end;
	}

	public int getKind()
	{
		return kind;
	}

	public int getOffset()
	{
		return start;
	}

	public String getText(char[] source)
	{
		return new String(source, start, end - start + 1);
	}
}
