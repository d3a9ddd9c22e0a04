package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/** A double click on a list entry in the dialog presses the dialog's default (OK) button. */
final class ListMouseHandler extends MouseAdapter {
	private final JDialog dialog;

	ListMouseHandler(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			JButton ok = dialog.getRootPane().getDefaultButton();
			if (ok != null) {
				ok.doClick();
			}
		}
	}
}
