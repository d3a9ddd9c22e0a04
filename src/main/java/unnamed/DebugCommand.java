package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/** A debugger command run in the context of a suspended thread; its toString is its description. */
public interface DebugCommand {

	/** Runs the command; returns true if it is done (false: it should run again later). */
	boolean execute(DebugContext context);
}
