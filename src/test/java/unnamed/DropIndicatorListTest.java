/*
 * Drives drag-and-drop reordering in a DropIndicatorList by feeding synthetic press, drag and
 * release events straight to its own mouse listeners. The subclass records each onReorder call and
 * applies it to the model, so the test can check both the reported indices and the resulting
 * order. A drop on the lower half of a row puts the entry after that row, and a drop on the upper
 * half puts it before. The third drag shows that a drop which leaves the position unchanged
 * reports no move.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;

class DropIndicatorListTest {

	private final List<String> moves = new ArrayList<>();
	private final DefaultListModel<String> model = new DefaultListModel<>();
	private final DropIndicatorList<String> list = new DropIndicatorList<String>("pages") {
		@Override
		public void onReorder(int oldIndex, int newIndex) {
			moves.add(oldIndex + "->" + newIndex);
			// newIndex counts positions after the removal. Moving from 0 to 2 in [a, b, c, d]
			// first leaves [b, c, d], then inserts at 2, giving [b, c, a, d].
			model.add(newIndex, model.remove(oldIndex));
		}
	};

	@Test
	void draggingAnEntryMovesItWhereTheMarkShowed() {
		for (String page : new String[] { "a", "b", "c", "d" })
			model.addElement(page);
		list.setModel(model);
		// A real width and height give every row cell bounds that getCellBounds can report.
		list.setSize(200, list.getPreferredSize().height);

		// drop "a" on the lower half of "c": it goes after "c"
		drag(0, 2, true);
		assertEquals(List.of("0->2"), moves);
		assertEquals("[b, c, a, d]", model.toString());
		// The selection follows the moved entry to its new index.
		assertEquals(2, list.getSelectedIndex());

		// drop "d" on the upper half of "b": it goes before "b"
		drag(3, 0, false);
		// "d" moves from 3 to 0, so [b, c, a, d] becomes [d, b, c, a].
		assertEquals("[d, b, c, a]", model.toString());
		// a drop just below itself leaves the entry in place
		drag(1, 1, true);
		// Only the first two drags were reported.
		assertEquals(List.of("0->2", "3->0"), moves);
	}

	private void drag(int from, int onto, boolean lowerHalf) {
		Rectangle source = list.getCellBounds(from, from);
		Rectangle target = list.getCellBounds(onto, onto);
		// Aims one pixel inside the row's top or bottom edge so the point falls clearly in the
		// chosen half.
		int y = lowerHalf ? target.y + target.height - 1 : target.y + 1;
		for (MouseListener l : list.getMouseListeners())
			l.mousePressed(event(MouseEvent.MOUSE_PRESSED, source.y + 1));
		for (MouseMotionListener l : list.getMouseMotionListeners())
			l.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, y));
		for (MouseListener l : list.getMouseListeners())
			l.mouseReleased(event(MouseEvent.MOUSE_RELEASED, y));
	}

	private MouseEvent event(int id, int y) {
		// Left-button events at x 10; only y matters, since the rows are stacked vertically.
		return new MouseEvent(list, id, 0, InputEvent.BUTTON1_DOWN_MASK, 10, y, 1, false, MouseEvent.BUTTON1);
	}
}
