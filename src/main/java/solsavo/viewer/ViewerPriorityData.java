package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * Defines accessors for data used when determining a viewer's priority.
 */
public interface ViewerPriorityData
{
	
	/**
	 * Returns the DebugContext used to create the value.
	 */
	public DebugContext getDebugContext();

	/**
	 * Returns the Value for which the viewer will be created.
	 */
	public Value getValue();

	/**
	 * Determines if this is a subviewer.
	 */
	public boolean isSubViewer();

	/**
	 * Determines whether the viewer is a canvas viewer.
	 */
	public boolean isCanvas();
}
