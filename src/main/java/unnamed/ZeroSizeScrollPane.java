/*
 * Scroll pane in the argument dialog that asks for no space while the dialog is refreshing.
 * Otherwise it asks for its usual preferred height but a preferred width of zero.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

class ZeroSizeScrollPane extends JScrollPane {
	final ArgumentDialog dialog;

	ZeroSizeScrollPane(ArgumentDialog dialog, Component component) {
		super(component);
		this.dialog = dialog;
	}

	@Override
	public Dimension getMinimumSize() {
		if (dialog.refreshing)
			return new Dimension(0, 0);
		else
			return super.getMinimumSize();
	}

	@Override
	public Dimension getPreferredSize() {
		if (dialog.refreshing) {
			return new Dimension(0, 0);
		} else {
			Dimension dimension = super.getPreferredSize();
			// The width is zeroed on the dimension returned by super, so the height is kept.
			dimension.width = 0;
			return dimension;
		}
	}
}
