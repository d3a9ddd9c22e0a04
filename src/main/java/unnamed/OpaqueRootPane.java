/*
 * Root pane that reports the window delegate's opacity as its own and stores a reference to the
 * main window.
 */
package unnamed;

import javax.swing.JRootPane;

class OpaqueRootPane extends JRootPane {

	OpaqueRootPane(WindowDelegate windowDelegate, MainWindow mainWindow) {
		super();
		this.windowDelegate = windowDelegate;
		this.mainWindow = mainWindow;
	}

	@Override
	public boolean isOpaque() {
		return windowDelegate.isOpaque();
	}

	final MainWindow mainWindow;
	final WindowDelegate windowDelegate;
}
