package solsavo.viewer;

/**
 * Allows a viewer to be made transparent.
 */
public interface ViewerTransparency {
	
	/**
	 * Sets whether the viewer is transparent.
	 */
	public void setViewerTransparent(boolean value);
}
