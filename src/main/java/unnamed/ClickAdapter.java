package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that turns a platform popup trigger into {@link #showPopup}
 * and any other press into {@link #onPress}. Subclasses override the hooks they need.
 */
class ClickAdapter extends MouseAdapter {

	@Override
	public void mousePressed(MouseEvent e) {
		if (!popup(e))
			onPress(e.getComponent(), e.getX(), e.getY());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		popup(e);
	}

	private boolean popup(MouseEvent e) {
		if (!PopupTriggers.isPopupTrigger(e))
			return false;
		showPopup(e.getComponent(), e.getX(), e.getY());
		e.consume();
		return true;
	}

	/** Called for a popup trigger at (x, y) of the component. */
	public void showPopup(Component component, int x, int y) {
	}

	/** Called for a mouse press that is no popup trigger. */
	public void onPress(Component component, int x, int y) {
	}
}
