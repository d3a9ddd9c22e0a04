package unnamed;

/** How {@link LaunchSupport#launch} starts a program. */
public enum CompileOption {
	/** Start it under the debugger. */
	DEBUG,
	/** Debug it with the object canvas. */
	CANVAS,
	/** Open the canvas when the debugger starts. */
	CANVAS_OPEN,
	/** Look for MIDlets instead of applets. */
	J2ME,
	/** A second launch after the running program was ended. */
	RERUN
}
