/*
 * Counts the toolkit's AWT event listeners for focus, mouse and mouse-motion events around
 * FocusTracker.setEnabled. Enabling must add exactly one listener, and disabling must remove it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.AWTEvent;
import java.awt.Toolkit;

import org.junit.jupiter.api.Test;

class FocusTrackerEnableTest {

	private static int listeners(long mask) {
		return Toolkit.getDefaultToolkit().getAWTEventListeners(mask).length;
	}

	@Test
	void enablingListensToFocusAndMouseEventsAndDisablingStops() {
		long mask = AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK;
		// Disabling first gives a baseline whatever state earlier tests left.
		FocusTracker.setEnabled(false);
		int before = listeners(mask);
		FocusTracker.setEnabled(true);
		assertEquals(before + 1, listeners(mask));
		FocusTracker.setEnabled(false);
		assertEquals(before, listeners(mask));
		// Turns the tracker back on before the test ends.
		FocusTracker.setEnabled(true);
	}
}
