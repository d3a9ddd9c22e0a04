package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * An icon button for a tool bar. Its mask names the state bits in which it is disabled
 * (see ToolBar.updateEnabledState); 0 keeps it enabled.
 */
public class ToolbarButton extends JButton {
	private final int disableMask;

	public ToolbarButton(String actionCommand, String tooltip, Icon icon) {
		this(actionCommand, tooltip, icon, 0);
	}

	public ToolbarButton(String actionCommand, String tooltip, Icon icon, int disableMask) {
		super(icon);
		this.disableMask = disableMask;
		setActionCommand(actionCommand);
		setToolTipText(tooltip);
	}

	int getDisableMask() {
		return disableMask;
	}
}
