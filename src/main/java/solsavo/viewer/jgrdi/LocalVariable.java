package solsavo.viewer.jgrdi;

/**
 * A local variable of a stack frame in the debuggee.
 */
public interface LocalVariable
{
	public String getName();

	/**
	 * Returns the debugger's own object for the variable (a
	 * com.sun.jdi.LocalVariable).
	 */
	public Object getNativeLocalVariable();
}
