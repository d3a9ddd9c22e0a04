package unnamed;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/** How a viewer window's button and frame are placed in, and removed from, the main window. */
interface WindowCallbacks {
	void attachWindow(ButtonItem item, ViewerFrame viewer);

	void detachDocument(ButtonItem item, ViewerFrame viewer);

	JDesktopPane getDesktopPane(ButtonItem item);

	JFrame getFrame(ButtonItem item);

	void releaseWindow(ButtonItem item);

	JInternalFrame findInternalFrame(ViewerFrame viewer, boolean create);

	void removeWindowEntry(ButtonItem item);

	void closeWindow(ButtonItem item);

	void setWindowIndex(ButtonItem item, int index);
}
