package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * An icon button that is on or off, with an icon and a tool tip for each state.
 */
public class ToggleButton extends JToggleButton {
	private final String onTip;
	private final String offTip;

	public ToggleButton(String actionCommand, String onTip, String offTip, Icon onIcon,
			Icon offIcon, String name, boolean selected) {
		this(onTip, offTip, onIcon, offIcon, name, selected);
		setActionCommand(actionCommand);
	}

	public ToggleButton(String onTip, String offTip, Icon onIcon, Icon offIcon, String name,
			boolean selected) {
		super(offIcon, selected);
		this.onTip = onTip;
		this.offTip = offTip;
		setSelectedIcon(onIcon);
		getAccessibleContext().setAccessibleName(name);
		// registers the button with the tool tip manager; the text follows the state
		setToolTipText("");
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String tip = isSelected() ? onTip : offTip;
		return tip != null ? tip : super.getToolTipText(event);
	}
}
