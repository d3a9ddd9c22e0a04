/*
 * Checks that ButtonBar.findButton matches only buttons by their text, returning null when none
 * matches, and that setButtonsEnabled leaves non-button children such as a JLabel as they are.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ButtonBarTest {

	@Test
	void findsButtonsByTextAndEnablesOnlyButtons() {
		ButtonBar bar = new ButtonBar(BoxLayout.X_AXIS);
		JButton ok = new JButton("OK");
		JLabel label = new JLabel("OK");
		// The label with the same text is added first, so a lookup that matched any component by
		// text would return it instead of the button.
		bar.add(label);
		bar.add(ok);
		assertSame(ok, bar.findButton("OK"));
		assertNull(bar.findButton("Cancel"));
		bar.setButtonsEnabled(false);
		assertFalse(ok.isEnabled());
		assertSame(true, label.isEnabled());
	}
}
