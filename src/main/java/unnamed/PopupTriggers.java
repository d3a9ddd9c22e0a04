package unnamed;

import java.awt.event.MouseEvent;

public class PopupTriggers {
	/**
	 * True if the event is a popup trigger, taking care of the difference between 'press' popups and 'release' popups.
	 */
	public static boolean isPopupTrigger(MouseEvent event) {
		return matchesPopupEvent(event.getID(), event);
	}

	/**
	 * True if the event is a popup 'release' trigger.
	 */
	public static boolean isPopupRelease(MouseEvent event) {
		return matchesPopupEvent(MouseEvent.MOUSE_RELEASED, event);
	}

	/**
	 * Given a mouse event type and inputevent, tell if it would trigger a popup.
	 */
	private static boolean matchesPopupEvent(int eventType, MouseEvent inputEvent) {
		if (Platform.isMac()) {
			/*
			 * popups are triggered on 'press' on Mac, but NOT on PC/Linux.
			 */
			return ((eventType == MouseEvent.MOUSE_PRESSED)
					&& (((inputEvent.getModifiersEx()
							& MouseEvent.BUTTON3_DOWN_MASK) != 0)
							|| ((inputEvent.getModifiersEx()
									& MouseEvent.CTRL_DOWN_MASK) != 0)));
		}
		return (eventType == MouseEvent.MOUSE_RELEASED)
				&& (inputEvent.getButton() == MouseEvent.BUTTON3);
	}
}
