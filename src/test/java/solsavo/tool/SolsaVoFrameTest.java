/*
 * Checks on the Swing event thread that clicking the second item of a shown SolsaVoFrame's first
 * menu hides the frame, then disposes it.
 */
package solsavo.tool;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SolsaVoFrameTest {

	@Test
	void windowMenuHidesTheFrame() throws Exception {
		// A one-element array lets the lambdas run by invokeAndWait hand the frame back to the
		// test thread.
		SolsaVoFrame[] frame = new SolsaVoFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new SolsaVoFrame("test");
			frame[0].setSize(200, 100);
			frame[0].setVisible(true);
		});
		assertTrue(frame[0].isVisible());
		SwingUtilities.invokeAndWait(() -> {
			JMenu windowMenu = frame[0].getJMenuBar().getMenu(0);
			windowMenu.getItem(1).doClick();
		});
		assertFalse(frame[0].isVisible());
		SwingUtilities.invokeAndWait(frame[0]::dispose);
	}
}
