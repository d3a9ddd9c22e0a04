/*
 * Shows a frame holding a tracked panel with two text fields, plus one field outside the panel.
 * Focus moves to the panel's last field and then outside, and a MOUSE_ENTERED event is posted on
 * the panel. FocusTracker is then expected to give focus back to the field that last held it
 * inside the panel. Focus changes arrive asynchronously, so each step polls the frame's focus
 * owner.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FocusTrackerTest {

	@Test
	void mouseComingBackIntoATrackedContainerRestoresItsLastFocusedChild() throws Exception {
		JFrame frame = new JFrame();
		JPanel tracked = new JPanel();
		JTextField first = new JTextField(5), last = new JTextField(5), outside = new JTextField(5);
		// Building and showing the frame happens on the event thread, and invokeAndWait blocks
		// until it is done.
		SwingUtilities.invokeAndWait(() -> {
			tracked.add(first);
			tracked.add(last);
			frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
			frame.add(tracked);
			frame.add(outside);
			frame.pack();
			FocusTracker.install(tracked);
			frame.setVisible(true);
		});
		try {
			focus(frame, last);
			focus(frame, outside);
			// The event goes onto the system event queue, so it is dispatched like real input.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
					new MouseEvent(tracked, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 1, 1, 0, false));
			assertSame(last, waitForOwner(frame, last));
		} finally {
			// Runs in finally, so the tracking ends even when the assertion fails.
			FocusTracker.uninstall(tracked);
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	private static void focus(JFrame frame, Component c) throws Exception {
		SwingUtilities.invokeAndWait(c::requestFocusInWindow);
		waitForOwner(frame, c);
	}

	/**
	 * Polls every 20 ms, reading the focus owner on the event thread, until it is the wanted
	 * component or 5 seconds pass. On timeout it returns whatever owner was last seen, so the
	 * caller asserts on the result.
	 */
	private static Component waitForOwner(JFrame frame, Component wanted) throws Exception {
		AtomicReference<Component> owner = new AtomicReference<>();
		long end = System.currentTimeMillis() + 5000;
		do {
			Thread.sleep(20);
			EventQueue.invokeAndWait(() -> owner.set(frame.getFocusOwner()));
		} while (owner.get() != wanted && System.currentTimeMillis() < end);
		return owner.get();
	}
}
