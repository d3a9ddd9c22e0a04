package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class BackgroundSyncScrollPane extends JScrollPane {
	BackgroundSyncScrollPane(ZipViewerDialog zipviewerdialog, Component component) {
		super(component);
		dialog = zipviewerdialog;
		syncBackground();
	}

	public void syncBackground() {
		Component component = getViewport().getView();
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
