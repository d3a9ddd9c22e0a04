package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/** Shows the arrow button of a ToolbarButton2 while the mouse is over the button. */
class ButtonMouseListener extends MouseAdapter {
	final ToolbarButton2 button;

	ButtonMouseListener(ToolbarButton2 button, ButtonPanel panel) {
		this.button = button;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		ToolbarButton2.getArrowButton(button).setVisible(true);
		ToolbarButton2.refreshState(button);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		JButton arrow = ToolbarButton2.getArrowButton(button);
		if (!arrow.getBounds().contains(e.getPoint())) // moving onto the arrow keeps it
			arrow.setVisible(false);
	}
}
