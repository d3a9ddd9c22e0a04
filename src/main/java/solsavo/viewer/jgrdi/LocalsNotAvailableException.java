package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when the local variables of a frame can't be had.
 */
public class LocalsNotAvailableException extends ViewerException
{
	/**
	 * @param expected true if the frame has no locals by its nature (no frame,
	 *        a native or synthetic method), false if reading them failed
	 */
	public LocalsNotAvailableException(String message, boolean expected)
	{
		super(message, null);
	}
}
