/*
 * Checks CheckableItemTableModel with a simple CheckableItem whose text in every column is its
 * name. Column 0 reads and writes the item's enabled flag as a Boolean, and moveItem takes its
 * target as an insertion index into the list before the move.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CheckableItemTableModelTest {

	/**
	 * enabled starts false and changes only through setEnabled, so the assertions see exactly what
	 * the model wrote.
	 */
	static class Item implements CheckableItem {
		final String name;
		boolean enabled;
		Item(String name) { this.name = name; }
		public String getText(int col) { return name; }
		public boolean isEnabled() { return enabled; }
		public void setEnabled(boolean enabled) { this.enabled = enabled; }
	}

	@Test
	void checkBoxColumnTogglesTheItem() {
		CheckableItemTableModel model = new CheckableItemTableModel(1, null);
		Item item = new Item("a");
		model.addItem(item);
		model.setValueAt(Boolean.TRUE, 0, 0);
		assertTrue(item.isEnabled());
		assertEquals(Boolean.TRUE, model.getValueAt(0, 0));
		model.setValueAt(Boolean.FALSE, 0, 0);
		assertFalse(item.isEnabled());
		assertEquals(item, model.getItem(0));
	}

	@Test
	void moveItemTakesAnInsertionIndex() {
		CheckableItemTableModel model = new CheckableItemTableModel(1, null);
		for (String s : new String[] { "a", "b", "c" })
			model.addItem(new Item(s));
		// With three items, index 3 is one past the last, so "a" ends up at the end.
		model.moveItem(0, 3); // to the end
		assertEquals(List.of("b", "c", "a"), names(model));
		// Index 0 puts the last item, "a", back in front of all the others.
		model.moveItem(2, 0); // back to the front
		assertEquals(List.of("a", "b", "c"), names(model));
	}

	private static List<String> names(CheckableItemTableModel model) {
		List<String> names = new ArrayList<>();
		// itemArray is expected to return the items in row order, which the list comparisons rely
		// on.
		for (Object o : model.itemArray())
			names.add(((Item) o).name);
		return names;
	}
}
