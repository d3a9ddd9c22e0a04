/*
 * Lays out an exclusive three-box CheckBoxGroup at its preferred size and checks that the boxes
 * share one top edge, keep their order from left to right without overlapping, and fit inside the
 * group's width.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import org.junit.jupiter.api.Test;

class CheckBoxGroupLayoutTest {

	@Test
	void togglesSitInOneRowInTheirOrder() {
		CheckBoxGroup group = new CheckBoxGroup(new String[] { "first", "second", "third" }, true);
		// There is no window to lay out the group, so the size is set and doLayout is called
		// directly.
		group.setSize(group.getPreferredSize());
		group.doLayout();
		Component[] boxes = group.buttons;
		for (int i = 1; i < boxes.length; i++) {
			assertEquals(boxes[0].getY(), boxes[i].getY());
			assertTrue(boxes[i].getX() >= boxes[i - 1].getX() + boxes[i - 1].getWidth());
		}
		assertTrue(group.getWidth() >= boxes[2].getX() + boxes[2].getWidth());
	}
}
