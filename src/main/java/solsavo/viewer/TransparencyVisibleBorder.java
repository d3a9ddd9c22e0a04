package solsavo.viewer;

/**
 * Draws a border when transparency is off and vice versa.
 */
class TransparencyVisibleBorder extends OnOffBorder
{
	final ViewerRoot viewerRoot;
	TransparencyVisibleBorder(ViewerRoot viewerRoot) {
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
