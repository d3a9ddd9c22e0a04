package unnamed;

/** What the workbench is running: nothing, a program of the workbench, or the interactions pane. */
public enum AppMode {
	NONE, WORKBENCH, INTERACTIONS
}
