/*
 * Answers editor callbacks by handing them to the workbench, the wait cursor and the status line.
 * Only transferFocus reads BuildSupport state.
 */
package unnamed;

import java.awt.Component;

class FocusBridge implements EditorCallbacks {
	final BuildSupport support;
	FocusBridge(BuildSupport support) {
		this.support = support;
	}

	@Override
	public void onEvent(EditorEvent e) {
		Workbench.handleEditorEvent(e);
	}

	@Override
	public void hideWaitCursor() {
		WaitCursor.hide();
	}

	@Override
	public void showMessage(String message) {
		Workbench.showStatus(message + "", null, 0);
	}

	@Override
	public Component getFocusOwner() {
		return Workbench.getInstance().getFocusOwner();
	}

	@Override
	public void showWaitCursor() {
		WaitCursor.show();
	}

	@Override
	public void transferFocus(Component component, boolean forward) {
		// With a focusTarget, focus moves forward or back from it; without one, forward leaves the
		// focus cycle upward and backward goes down into it.
		if (support.focusTarget != null)
			if (forward)
				support.focusTarget.transferFocus();
			else
				support.focusTarget.transferFocusBackward();
		else if (forward)
			support.focusCycleRoot.transferFocusUpCycle();
		else
			support.focusCycleRoot.transferFocusDownCycle();
	}
}
