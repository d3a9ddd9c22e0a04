package unnamed;

/** A settings or layout file whose XML lacks an element or attribute, or holds a bad value. */
public class ParseException3 extends Exception
{
	public ParseException3(String message)
	{
		super(message);
	}
}
