package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** An argument dialog's window: activated, it reads the argument history again; closed, it leaves the debugger panel. */
final class WindowAdapterImpl extends WindowAdapter {
	private final ArgumentDialog dialog;
	private final DebugPanel panel;
	private final CloseHandler handler;

	WindowAdapterImpl(ArgumentDialog dialog, DebugPanel panel, CloseHandler handler) {
		this.dialog = dialog;
		this.panel = panel;
		this.handler = handler;
	}

	@Override
	public void windowActivated(WindowEvent e) {
		if (!dialog.refreshing) {
			dialog.activateSelected();
		}
	}

	@Override
	public void windowClosed(WindowEvent e) {
		panel.removeCloseHandler(handler);
	}
}
