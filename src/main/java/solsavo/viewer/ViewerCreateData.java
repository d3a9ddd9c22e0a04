package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * Defines accessors for data used when creating a viewer.
 */
public interface ViewerCreateData {
	
	/**
	 * Returns the DebugContext used to create the value.
	 */
	public DebugContext getDebugContext();

	/**
	 * Returns the Value for which the viewer will be created.
	 */
	public Value getValue();

	/**
	 * Determines if this is a sub-viewer.
	 */
	public boolean isSubViewer();

	/**
	 * Determines whether animation is supported.
	 */
	public boolean supportsAnimation();
	
	/**
	 * Determines whether sub-viewers are supported.
	 */
	public boolean supportsSubViewers();

	/**
	 * Returns the name of the native type of the value being viewed.
	 */
	public String getNativeValueTypeName();
}
