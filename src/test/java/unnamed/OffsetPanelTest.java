/*
 * Builds a button row through FormPanel.addButtonRow and gives it 40 pixels more than its
 * preferred width. It then checks the layout: equal button widths, the form's offset as the gap
 * between them, and right alignment against the insets. Scaling and disabling are checked last.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class OffsetPanelTest {

	@Test
	void laysOutTheButtonRowEquallyWideWithTheFormGap() {
		FormPanel form = new FormPanel();
		// "|" separates the button labels, so the comma stays part of the second label.
		OffsetPanel row = form.addButtonRow("OK|Cancel, and more|", "OK", 515, null);
		row.setSize(row.getPreferredSize().width + 40, row.getPreferredSize().height);
		row.doLayout();
		JButton ok = row.findButton("OK"), cancel = row.findButton("Cancel, and more");
		assertEquals(cancel.getWidth(), ok.getWidth());
		assertEquals(form.offset, cancel.getX() - ok.getX() - ok.getWidth());
		// The extra 40 pixels go to the left of the buttons, since the last button ends at the
		// right inset.
		assertEquals(row.getWidth() - row.getInsets().right, cancel.getX() + cancel.getWidth()); // right aligned

		int width = row.getPreferredSize().width;
		row.setScale(2);
		// After setScale(2), the preferred width grows by half the offset, allowing one pixel for
		// rounding.
		assertEquals(width + form.offset / 2, row.getPreferredSize().width, 1);
		row.setButtonsEnabled(false);
		for (Component c : row.getComponents())
			assertFalse(c.isEnabled());
	}
}
