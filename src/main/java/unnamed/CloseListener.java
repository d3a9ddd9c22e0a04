package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the manage dialog by its window frame takes the edited list, as its Close button does. */
final class CloseListener extends WindowAdapter {
	private final ManageListDialog dialog;

	CloseListener(ManageListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.manager.close();
	}
}
