package unnamed;

/** An entry of an entry list (class, method or constructor) that is not valid; the message says why. */
public class EntryException extends Exception
{
	public EntryException(String message)
	{
		super(message);
	}
}
