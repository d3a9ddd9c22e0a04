/*
 * Forwards editor callbacks to the workbench: events and focus-owner queries go to Workbench,
 * while wait-cursor, message and focus-transfer requests are accepted and do nothing.
 */
package unnamed;

import java.awt.Component;

class FocusBridge2 implements EditorCallbacks {
	final ConsolePanel consolePanel;

	FocusBridge2(final ConsolePanel consolePanel) {
		this.consolePanel = consolePanel;
	}

	@Override
	public void onEvent(final EditorEvent editorEvent) {
		// Handled by the static workbench handler, so the stored console panel plays no part in
		// event delivery.
		Workbench.handleEditorEvent(editorEvent);
	}

	@Override
	public Component getFocusOwner() {
		return Workbench.getInstance().getFocusOwner();
	}

	@Override
	public void hideWaitCursor() {
	}

	@Override
	public void showWaitCursor() {
	}

	@Override
	public void showMessage(final String message) {
	}

	@Override
	public void transferFocus(final Component component, final boolean forward) {
	}
}
