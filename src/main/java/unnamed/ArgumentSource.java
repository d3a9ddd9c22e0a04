package unnamed;

import java.util.List;

import javax.swing.JDialog;

/** What an {@link ArgumentDialog} invokes through: the debug session's object or class, and the history of arguments given. */
public interface ArgumentSource {

	/** A name for the object a constructor makes: free in the workbench, from the class name (current: the name given last). */
	String suggestName(String className, String current);

	/** True if a main method can be started under the debugger instead of invoked. */
	boolean supportsDebug();

	/**
	 * Invokes the entry on target (null for a static method or a constructor) with arguments
	 * given as expressions; then calls done with null, or with what went wrong.
	 */
	void invoke(MethodEntry entry, String[] typeArguments, String[] arguments, Object target, boolean optional,
			boolean useDefaults, String objectName, String title, ErrorCallback done, JDialog dialog);

	/** The values given before for parameter index of the entry, newest first. */
	List<String> getArgumentHistory(MethodEntry entry, int index);

	/** The types given before for type parameter index of the class, newest first. */
	List<String> getTypeArgumentHistory(String className, int index);
}
