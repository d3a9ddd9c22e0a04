package unnamed;

/** What the debugger's step menu and step toolbar ask the window that shows them. */
public interface StepMenuCallbacks {

	/** The command line that a step into a program's start passes on, or null. */
	String getCommandLine();
}
