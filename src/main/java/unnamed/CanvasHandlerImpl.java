/*
 * Forwards each canvas callback to the DiagramWindow it was built with, by setting its fields or
 * calling its methods.
 */
package unnamed;

/** Passes what the viewer canvas tells to its diagram window. */
class CanvasHandlerImpl implements CanvasHandler
{
	private final DiagramWindow window;

	CanvasHandlerImpl(DiagramWindow window)
	{
		this.window = window;
	}

	@Override
	public void diagramModified()
	{
		window.setModified(true);
	}

	@Override
	public void showStatus(String status, String notice, boolean showEdit)
	{
		window.setStatus(status, notice, showEdit);
	}

	@Override
	public void sourceChanged(String source)
	{
		// The source is stored before updateTitle so the new title can use it.
		window.viewerSource = source;
		window.updateTitle();
	}

	@Override
	public String getContextName()
	{
		return window.getDisplayName();
	}

	@Override
	public String getContextText()
	{
		// Uses the window's notes when set and calls loadNotes only while they are null.
		return window.notes != null ? window.notes : window.loadNotes();
	}
}
