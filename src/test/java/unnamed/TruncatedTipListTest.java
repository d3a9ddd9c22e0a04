/*
 * Narrows a TruncatedTipList to the width of its short entry plus 10 pixels. It checks that
 * hovering over the cut-off long entry gives that entry's full text as the tool tip, and that
 * hovering over the short entry gives no tip.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class TruncatedTipListTest {

	@Test
	void showsATipOnlyForACutOffEntry() {
		DefaultListModel<String> model = new DefaultListModel<>();
		String longText = "a much longer entry that cannot fit in the list";
		model.addElement("short");
		model.addElement(longText);
		TruncatedTipList<String> list = new TruncatedTipList<>(model, "entries");
		// The width comes from the renderer's label for "short", so only the long entry cannot
		// fit.
		JLabel shortLabel = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, "short", 0, false, false);
		list.setSize(shortLabel.getPreferredSize().width + 10, list.getPreferredSize().height);

		assertEquals(longText, list.getToolTipText(at(list, 1)));
		assertNull(list.getToolTipText(at(list, 0)));
	}

	private static MouseEvent at(TruncatedTipList<String> list, int index) {
		Rectangle cell = list.getCellBounds(index, index);
		// The point sits 2 pixels inside the left edge at the row's vertical middle, so it falls
		// in the wanted row.
		return new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + cell.height / 2, 0, false);
	}
}
