package solsavo.viewer.jgrdi;

/**
 * A field of a type in the debuggee.
 */
public interface Field
{
	public String getName();
}
