package unnamed;

import javax.swing.SwingUtilities;

/** The debugger panel's session listener: the panel follows suspends and resumes, and lets go of an ended session. */
public class SessionAdapter extends StateAdapter {
	private final DebugPanel panel;

	public SessionAdapter(DebugPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onSuspend(DebugEvent event) {
		SwingUtilities.invokeLater(panel::requestRefresh);
	}

	@Override
	public void onResume(DebugEvent event) {
		SwingUtilities.invokeLater(panel::requestRefresh);
	}

	@Override
	public void onDebugDone(DebugEvent event) {
		SwingUtilities.invokeLater(() -> panel.setSession(null));
	}
}
