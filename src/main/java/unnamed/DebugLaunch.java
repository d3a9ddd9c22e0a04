package unnamed;

import java.awt.Component;

/** A request to start a class's main method under the debugger, with its arguments. */
public final class DebugLaunch {
	private final String className;
	private final String[] arguments;
	private final boolean useDefaults;
	private final Component parent;

	/**
	 * @param useDefaults whether empty arguments are left out
	 * @param parent the component that dialogs are shown over
	 */
	public DebugLaunch(String className, String[] arguments, boolean useDefaults, Component parent) {
		this.className = className;
		this.arguments = arguments;
		this.useDefaults = useDefaults;
		this.parent = parent;
	}

	public String getClassName() {
		return className;
	}

	/** The program's command line: the arguments, blank separated (empty ones left out if useDefaults). */
	public String getCommandLine() {
		StringBuilder line = new StringBuilder();
		for (String argument : arguments) {
			if (useDefaults && argument.trim().isEmpty()) {
				continue;
			}
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(argument.trim());
		}
		return line.toString();
	}

	public Component getParent() {
		return parent;
	}
}
