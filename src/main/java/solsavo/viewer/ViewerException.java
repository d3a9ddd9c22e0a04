package solsavo.viewer;

import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A failure while a viewer reads or evaluates values in the debuggee.
 */
public class ViewerException extends Exception
{
	public ViewerException(String message, Throwable cause)
	{
		this(message, cause, null);
	}

	/**
	 * @param exception the exception object thrown in the debuggee, or null
	 */
	public ViewerException(String message, Throwable cause, ValueAndType exception)
	{
		super(message, cause);
	}
}
