package unnamed;

/** A syntax error found while parsing source text; the message tells where and what. */
public class ParseException extends Exception
{
	public ParseException(String message)
	{
		super(message);
	}
}
