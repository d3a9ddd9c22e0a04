package unnamed;

/** A token read by a parser: its type and range (first and last char, inclusive). */
class Token
{
	int type;
	private final int start;
	private final int end;

	/** Takes a copy of the range, which the tokenizer reuses. */
	Token(Position range)
	{
		start = range.start;
		end = range.end;
	}

	int getStart()
	{
		return start;
	}

	int getEnd()
	{
		return end;
	}

	String getText(char[] source)
	{
		return new String(source, start, end - start + 1);
	}
}
