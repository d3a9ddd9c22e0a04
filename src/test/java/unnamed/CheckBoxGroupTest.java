/*
 * Checks CheckBoxGroup's integer value: in a non-exclusive group each box is one bit with the
 * first box as the highest, and an exclusive group keeps only one box selected.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CheckBoxGroupTest {

	@Test
	void valueIsABitMaskWithTheFirstBoxAsTheHighestBit() {
		CheckBoxGroup group = new CheckBoxGroup(new String[] { "a", "b", "c" }, false);
		// 6 is binary 110, so a and b are selected and c is not; selecting c afterwards gives 111,
		// which is 7.
		group.setValue(6);
		assertTrue(group.buttons[0].isSelected());
		assertTrue(group.buttons[1].isSelected());
		assertFalse(group.buttons[2].isSelected());
		group.buttons[2].setSelected(true);
		assertEquals(7, group.getValue());
		group.setEditable(false);
		assertFalse(group.buttons[1].isEnabled());
	}

	@Test
	void exclusiveGroupSelectsOnlyOne() {
		CheckBoxGroup group = new CheckBoxGroup(new String[] { "a", "b" }, true);
		group.buttons[0].setSelected(true);
		group.buttons[1].setSelected(true);
		// Selecting b is expected to deselect a, which leaves the value 1.
		assertEquals(1, group.getValue());
	}
}
