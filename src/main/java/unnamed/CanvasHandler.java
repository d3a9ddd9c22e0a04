package unnamed;

/** What the viewer canvas tells its window, and asks of it. */
interface CanvasHandler
{
	/** The diagram on the canvas has changed since it was last saved. */
	void diagramModified();

	/**
	 * Shows a status text (null: none) and a notice (null: none), with the
	 * edit hint beside the notice when showEdit is set.
	 */
	void showStatus(String status, String notice, boolean showEdit);

	/** The canvas shows the value of the given source (an expression) now. */
	void sourceChanged(String source);

	/** Returns the name of what the canvas's context text describes. */
	String getContextName();

	/** Returns the notes (class#method entries, one a line) that give the canvas its context. */
	String getContextText();
}
