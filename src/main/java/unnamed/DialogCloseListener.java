package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the record editor by its window frame disposes it, as its Cancel button does. */
final class DialogCloseListener extends WindowAdapter {
	private final RecordEditDialog dialog;

	DialogCloseListener(RecordEditDialog dialog, AppearanceSettingsPanel owner) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}
}
