/*
 * Scroll pane that paints its viewport in the view's background colour, both at construction and
 * after every updateUI.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class BackgroundSyncScrollPane extends JScrollPane {
	BackgroundSyncScrollPane(ZipViewerDialog dialog, Component component) {
		super(component);
		this.dialog = dialog;
		syncBackground();
	}

	public void syncBackground() {
		Component component = getViewport().getView();
		// With no view, the viewport colour is left unchanged.
		if (component != null)
			getViewport().setBackground(component.getBackground());
	}

	@Override
	public void updateUI() {
		super.updateUI();
		syncBackground();
	}

	final ZipViewerDialog dialog;
}
