/*
 * Checks that a TruncatingLabel returns its full text as a tooltip only when its current width is
 * too small to show that text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class TruncatingLabelTest {

	@Test
	void showsItsTextAsTipOnlyWhenCutOff() {
		TruncatingLabel label = new TruncatingLabel("a label text");
		MouseEvent move = new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false);
		label.setSize(label.getPreferredSize());
		assertNull(label.getToolTipText(move));
		// Halving the preferred width forces the text to be cut off, so the tip must now appear.
		label.setSize(label.getPreferredSize().width / 2, label.getPreferredSize().height);
		assertEquals("a label text", label.getToolTipText(move));
	}
}
