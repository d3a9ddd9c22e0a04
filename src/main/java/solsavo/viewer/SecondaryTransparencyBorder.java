package solsavo.viewer;

/**
 * Draws a border when transparency is off and vice versa.
 */
class SecondaryTransparencyBorder extends OnOffBorder
{
	final ViewerRoot viewerRoot;
	SecondaryTransparencyBorder(ViewerRoot viewerRoot) {
		super();
		this.viewerRoot = viewerRoot;
	}

	@Override
	public boolean isVisible() {
		if (viewerRoot.isViewerTransparent()) {
			return false;
		}
		return true;
	}
}
