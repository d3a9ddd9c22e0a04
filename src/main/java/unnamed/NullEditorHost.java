/*
 * Implements the editor callbacks with empty handlers, so events, messages, cursor and focus
 * requests are ignored; only the focus-owner query reaches the workbench.
 */
package unnamed;

import java.awt.Component;

final class NullEditorHost implements EditorCallbacks {

	@Override
	public void onEvent(EditorEvent event) {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public void hideWaitCursor() {
	}

	@Override
	public void showWaitCursor() {
	}

	@Override
	public void transferFocus(Component component, boolean enable) {
	}

	@Override
	public Component getFocusOwner() {
		return Workbench.getInstance().getFocusOwner();
	}
}
