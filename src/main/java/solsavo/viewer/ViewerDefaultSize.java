package solsavo.viewer;

import java.awt.Dimension;

/**
 * Provides the default size of a viewer's drawing area.
 */
public interface ViewerDefaultSize {
	
	/**
	 * Returns the preferred size of the viewer's drawing area.
	 */
	public Dimension getViewerSize();
}
