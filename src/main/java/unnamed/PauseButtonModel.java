package unnamed;

import javax.swing.JToggleButton;

/** The model of the run toolbar's pause button: it shows pressed while the panel steps automatically. */
public class PauseButtonModel extends JToggleButton.ToggleButtonModel {
	private final DebugPanel panel;

	public PauseButtonModel(DebugPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean isSelected() {
		return panel.autoStepEnabled;
	}
}
