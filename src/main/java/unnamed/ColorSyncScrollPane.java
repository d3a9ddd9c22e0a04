/*
 * Scroll pane that copies its view's background onto the viewport on each look-and-feel update,
 * and keeps a reference to the owning configuration dialog.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class ColorSyncScrollPane extends JScrollPane {
	final ConfigDialog dialog;

	ColorSyncScrollPane(ConfigDialog dialog, Component component) {
		super(component);
		this.dialog = dialog;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		getViewport().setBackground(getViewport().getView().getBackground());
	}
}
