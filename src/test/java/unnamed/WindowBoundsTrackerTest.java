/*
 * Checks that AppWindow's normalBounds follows bounds set in the normal state and keeps them once
 * the window is iconified.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WindowBoundsTrackerTest {

	@Test
	void recordsTheBoundsOfTheNormalStateOnly() throws Exception {
		AppWindow window = new AppWindow("w");
		try {
			window.setBounds(10, 20, 300, 200);
			flush();
			assertEquals(new Rectangle(10, 20, 300, 200), window.normalBounds);
			window.setExtendedState(Frame.ICONIFIED);
			window.setBounds(50, 60, 100, 100);
			flush();
			assertEquals(new Rectangle(10, 20, 300, 200), window.normalBounds);
		} finally {
			window.dispose();
		}
	}

	/**
	 * Each invokeAndWait returns after earlier queued events have run; the second pass also covers
	 * tasks queued while those events were handled.
	 */
	private static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}
}
