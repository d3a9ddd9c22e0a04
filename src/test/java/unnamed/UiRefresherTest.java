/*
 * Checks that UiRefresher.refreshAll runs registered callbacks and updates registered component
 * trees after the look and feel changes. The finally block undoes every registration and the look
 * and feel change.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.jupiter.api.Test;

class UiRefresherTest {

	@Test
	void refreshesRegisteredPartsAfterALookAndFeelChange() throws Exception {
		// A one-element array lets the lambda count calls, since a captured local must be
		// effectively final.
		int[] refreshed = new int[1];
		Refreshable counter = () -> refreshed[0]++;
		JButton button = new JButton("b");
		JPanel panel = new JPanel();
		panel.add(button);
		// The current look and feel is saved so the finally block can restore UIManager's global
		// state.
		LookAndFeel old = UIManager.getLookAndFeel();
		UiRefresher.addImmediate(counter);
		UiRefresher.addComponent(panel);
		try {
			UIManager.setLookAndFeel(new NimbusLookAndFeel());
			UiRefresher.refreshAll();
			assertEquals(1, refreshed[0]);
			// Nimbus is built on Synth, so a Synth UI class on the nested button shows the panel's
			// children were updated too.
			assertTrue(button.getUI().getClass().getName().contains("Synth"), button.getUI().getClass().getName());
		} finally {
			UiRefresher.removeImmediate(counter);
			UiRefresher.removeComponent(panel);
			UIManager.setLookAndFeel(old);
		}
	}
}
