package unnamed;

/** Options of a run started by {@link BuildSupport#run} or {@link BuildSupport#debug}. */
public enum BuildFlag {
	/** The project was checked (built if needed) before the run. */
	CHECKED,
	/** The program is an applet or MIDlet, not an application. */
	APPLET,
	/** Debug with the object canvas. */
	CANVAS,
	/** Open the canvas at the start. */
	CANVAS_OPEN
}
