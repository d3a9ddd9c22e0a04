package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * A value in the debuggee.
 */
public interface Value
{
	/**
	 * Returns the debugger's own object for the value (a com.sun.jdi.Value, or
	 * null for the null value).
	 */
	public Object getNativeValue();

	/**
	 * Returns the run-time type of the value.
	 */
	public Type getType(DebugContext context)
		throws ViewerException;

	/**
	 * Returns the value of a field of this object.
	 */
	public Value getFieldValue(DebugContext context, Field field)
		throws ViewerException;

	public boolean toBoolean(DebugContext context)
		throws ViewerException;

	public int toInt(DebugContext context)
		throws ViewerException;

	/**
	 * Returns the text of the value, as the debuggee's toString() gives it.
	 */
	public String toString(DebugContext context)
		throws ViewerException;
}
