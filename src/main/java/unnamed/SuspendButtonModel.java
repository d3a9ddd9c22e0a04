package unnamed;

import javax.swing.JToggleButton;

/** The model of the step toolbar's suspend button: it shows pressed while the debuggee is suspended. */
public class SuspendButtonModel extends JToggleButton.ToggleButtonModel {
	private final DebugPanel panel;

	public SuspendButtonModel(DebugPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean isSelected() {
		return panel.getSession() != null && panel.getSession().isSuspended();
	}
}
