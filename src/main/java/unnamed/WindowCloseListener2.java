package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** When an input dialog of a debug session closes, its listener leaves the session. */
final class WindowCloseListener2 extends WindowAdapter {
	private final DebugSession session;
	private final StateListener listener;

	WindowCloseListener2(DebugSession session, StateListener listener) {
		this.session = session;
		this.listener = listener;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		session.removeStateListener(listener);
	}
}
