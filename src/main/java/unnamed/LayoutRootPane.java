package unnamed;

import javax.swing.JRootPane;

class LayoutRootPane extends JRootPane {

	LayoutRootPane(ScopeInternalFrame trackedframe, MainWindow mainwindow) {
		super();
		scopeFrame = trackedframe;
		mainWindow = mainwindow;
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
				PositionHelper stacklevelhelper = ViewState
						.getSelectedEntry(ScopeInternalFrame.getScrollContext(scopeFrame));
				if (stacklevelhelper == null) {
					super.doLayout();
				} else if (!MainWindow.isWithinBounds(scopeFrame.owner, scopeFrame,
						stacklevelhelper.getPosition())) {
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
