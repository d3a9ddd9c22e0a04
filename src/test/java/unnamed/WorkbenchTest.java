/*
 * Checks that Workbench.main ends up showing the main window, then disposes of it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WorkbenchTest {

	@Test
	void mainOpensTheMainWindow() throws Exception {
		Workbench.main(new String[0]);
		AtomicBoolean showing = new AtomicBoolean();
		// The window may appear after main returns, so the check polls on the event thread up to
		// 100 times, sleeping 100 ms between tries, about ten seconds.
		for (int i = 0; i < 100 && !showing.get(); i++) {
			SwingUtilities.invokeAndWait(() -> showing.set(Workbench.getInstance() != null && Workbench.getInstance().isShowing()));
			if (!showing.get())
				Thread.sleep(100);
		}
		assertTrue(showing.get());
		SwingUtilities.invokeAndWait(() -> Workbench.getInstance().dispose());
	}
}
