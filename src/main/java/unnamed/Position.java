package unnamed;

/** A range of source text (first and last char, inclusive) and the line it starts on. */
public class Position
{
	public int start;
	public int end;
	public int line;

	public Position copy()
	{
		Position p = new Position();
		p.start = start;
		p.end = end;
		p.line = line;
		return p;
	}

	/** The range from the start of the first to the end of the second. */
	public static Position combine(Position first, Position second)
	{
		Position p = new Position();
		p.start = first.start;
		p.line = first.line;
		p.end = second.end;
		return p;
	}
}
