package unnamed;

import java.awt.Component;

/** The host of the appearance dialog's preview editor: focus moves within the dialog; it shows no messages. */
class EditorListener implements EditorCallbacks {
	private final AppearanceSettingsPanel owner;

	EditorListener(AppearanceSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(EditorEvent event) {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public void showWaitCursor() {
		WaitCursor.show();
	}

	@Override
	public void hideWaitCursor() {
		WaitCursor.hide();
	}

	@Override
	public void transferFocus(Component component, boolean forward) {
		if (forward) {
			component.transferFocus();
		} else {
			component.transferFocusBackward();
		}
	}

	@Override
	public Component getFocusOwner() {
		return owner.getFocusOwner();
	}
}
