package solsavo.viewer.jgrdi;

/**
 * A type in the debuggee.
 */
public interface Type
{
	public String getName();

	/**
	 * Returns the field of the given name, declared or inherited, or null if
	 * there is none.
	 */
	public Field getField(String name);
}
