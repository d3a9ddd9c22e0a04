package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class ColorSyncScrollPane extends JScrollPane {
	final ConfigDialog dialog;

	ColorSyncScrollPane(ConfigDialog configdialog, Component component) {
		super(component);
		dialog = configdialog;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		getViewport().setBackground(getViewport().getView().getBackground());
	}
}
