package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the key/value dialog by its window frame disposes it, as its Close button does. */
final class WindowCloseListener extends WindowAdapter {
	private final KeyValueDialog dialog;

	WindowCloseListener(KeyValueDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}
}
