/*
 * Root pane for an internal frame that reports the frame's opacity as its own. It skips layout
 * only when the frame's scroll context is expanded, not pending and not resizing, the owner has a
 * desktop, and the selected entry lies within the owner's bounds.
 */
package unnamed;

import javax.swing.JRootPane;

class LayoutRootPane extends JRootPane {

	LayoutRootPane(ScopeInternalFrame scopeFrame, MainWindow mainWindow) {
		super();
		this.scopeFrame = scopeFrame;
		this.mainWindow = mainWindow;
	}

	@Override
	public boolean isOpaque() {
		return scopeFrame.isOpaque();
	}

	@Override
	public void doLayout() {
		if (ScopeInternalFrame.getScrollContext(scopeFrame) != null && ViewState.isExpanded(ScopeInternalFrame.getScrollContext(scopeFrame)) && !ScopeInternalFrame.isPending(scopeFrame) && scopeFrame.owner.desktop != null) {
			if (ScopeInternalFrame.isResizing(scopeFrame)) {
				super.doLayout();
			} else {
				PositionHelper selectedEntry = ViewState
						.getSelectedEntry(ScopeInternalFrame.getScrollContext(scopeFrame));
				if (selectedEntry == null) {
					super.doLayout();
				} else if (!MainWindow.isWithinBounds(scopeFrame.owner, scopeFrame,
						selectedEntry.getPosition())) {
					super.doLayout();
				}
			}
		} else {
			super.doLayout();
		}
	}

	final MainWindow mainWindow;
	final ScopeInternalFrame scopeFrame;
}
