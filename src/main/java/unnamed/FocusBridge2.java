package unnamed;

import java.awt.Component;

class FocusBridge2 implements EditorCallbacks {
	final ConsolePanel consolePanel;

	FocusBridge2(final ConsolePanel consolePanel) {
		this.consolePanel = consolePanel;
	}

	@Override
	public void showPanel(final EditorEvent editorEvent) {
		AppShell.showPanel(editorEvent);
	}

	@Override
	public Component getFocusedComponent() {
		return AppShell.getMainFrame().getFocusOwner();
	}

	@Override
	public void onFocusLost() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onStatus(final String s) {
	}

	@Override
	public void onFocusChanged(final Component component, final boolean b) {
	}
}
