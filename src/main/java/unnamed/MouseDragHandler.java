/*
 * Opens the build support's popup menu at the mouse position when a press or release is the
 * platform's popup trigger. Platforms differ on which of the two events is the trigger, so both
 * are checked.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseDragHandler extends MouseAdapter {
	final BuildSupport buildSupport;

	MouseDragHandler(final BuildSupport buildSupport) {
		this.buildSupport = buildSupport;
	}

	@Override
	public void mousePressed(final MouseEvent mouseEvent) {
		if (PopupTriggers.isPopupTrigger(mouseEvent)) {
			// Recording that the press already opened the popup keeps the matching release from
			// opening it a second time.
			this.buildSupport.popupShownOnPress = true;
			this.buildSupport.showPopupAt(mouseEvent.getX(), mouseEvent.getY());
		}
	}

	@Override
	public void mouseReleased(final MouseEvent mouseEvent) {
		if (PopupTriggers.isPopupTrigger(mouseEvent) && !this.buildSupport.popupShownOnPress) {
			this.buildSupport.showPopupAt(mouseEvent.getX(), mouseEvent.getY());
		}
	}
}
