package unnamed;

import javax.swing.Icon;

/** The button that runs with automatic steps: its tool tip tells when it ends the program being debugged. */
public class PlayButton extends ToolbarButton {
	private final DebugPanel panel;

	public PlayButton(DebugPanel panel, String actionCommand, String tooltip, Icon icon, int disableMask) {
		super(actionCommand, tooltip, icon, disableMask);
		this.panel = panel;
	}

	@Override
	public String getToolTipText() {
		String tip = super.getToolTipText();
		return panel.isSessionActive() && tip != null ? tip + " (ends the program being debugged)" : tip;
	}
}
