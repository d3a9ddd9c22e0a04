package unnamed;

import javax.swing.JRootPane;

class OpaqueRootPane extends JRootPane {

	OpaqueRootPane(WindowDelegate tabdelegate, MainWindow mainwindow) {
		super();
		windowDelegate = tabdelegate;
		mainWindow = mainwindow;
	}

	@Override
	public boolean isOpaque() {
		return windowDelegate.isOpaque();
	}

	final MainWindow mainWindow;
	final WindowDelegate windowDelegate;
}
