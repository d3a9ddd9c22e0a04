/*
 * Checks how StringListView spreads index items over its rows and marks error rows, by reading the
 * JList model and its cell renderer.
 */
package solsavo.viewer.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import solsavo.viewer.IndexItem;

class StringListViewTest {

	@Test
	void indexItemsAreShownAtTheElementTheyPointAt() {
		StringListView view = new StringListView("elements");
		IndexItem i = new IndexItem("i", 1, false);
		IndexItem oldI = new IndexItem("i", 0, true);
		// i points at element 1, the second i with its flag set points at 0, and n points at 5,
		// past the three elements, so the test expects n on no row.
		IndexItem outside = new IndexItem("n", 5, false);
		view.setElements(List.of("a", "b", "c"), new boolean[] { false, false, true },
			List.of(i, oldI, outside));

		@SuppressWarnings("unchecked")
		JList<StringListView.LMElement> list =
			(JList<StringListView.LMElement>)((JScrollPane)view.getComponent()).getViewport().getView();
		StringListView.LM model = (StringListView.LM)list.getModel();
		assertEquals(3, model.getSize());
		assertEquals(List.of(oldI), model.getElementAt(0).indexItems);
		assertEquals(List.of(i), model.getElementAt(1).indexItems);
		// A row without index items holds null rather than an empty list; the third flag marks row
		// 2 as an error.
		assertNull(model.getElementAt(2).indexItems);
		assertEquals(true, model.getElementAt(2).error);

		ExpressionListRenderer renderer = (ExpressionListRenderer)list.getCellRenderer()
			.getListCellRendererComponent(list, model.getElementAt(1), 1, false, false);
		assertEquals("b", renderer.getText());
	}
}
