package unnamed;

import javax.swing.Icon;

/** The debugger's run button: its tool tip tells when a run ends the program being debugged. */
public class RunButton extends ToolbarButton {
	private final DebugPanel panel;

	public RunButton(DebugPanel panel, String actionCommand, String tooltip, Icon icon, int disableMask) {
		super(actionCommand, tooltip, icon, disableMask);
		this.panel = panel;
	}

	@Override
	public String getToolTipText() {
		String tip = super.getToolTipText();
		return panel.isSessionActive() && tip != null ? tip + " (ends the program being debugged)" : tip;
	}
}
