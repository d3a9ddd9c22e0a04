/*
 * Checks that MaskedCheckBoxMenuItem hides and disables itself when the index given to addIndex
 * shares no bit with its mask. When it does share a bit, the item shows itself again and keeps its
 * selected state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MaskedCheckBoxMenuItemTest {

	@Test
	void hidesAndDisablesItselfWhenTheModeIsNotInItsMask() {
		MaskedCheckBoxMenuItem item = new MaskedCheckBoxMenuItem(0b0101, "x", true);
		// 0b0010 & 0b0101 is 0.
		item.addIndex(0b0010);
		assertFalse(item.isVisible());
		assertFalse(item.isEnabled());
		// 0b0100 & 0b0101 is 0b0100.
		item.addIndex(0b0100);
		assertTrue(item.isVisible());
		assertTrue(item.isEnabled());
		assertTrue(item.isSelected());
	}
}
