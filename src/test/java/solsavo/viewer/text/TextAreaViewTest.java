/*
 * Checks that TextAreaView puts its text into the JTextArea inside its scroll pane and that
 * turning the viewer transparent makes the area non-opaque with an EmptyBorder.
 */
package solsavo.viewer.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class TextAreaViewTest {

	@Test
	void showsTheTextAndDropsItsFrameWhenTransparent() {
		TextAreaView view = new TextAreaView("value");
		JTextArea area = (JTextArea)((JScrollPane)view.getComponent()).getViewport().getView();
		view.setText("hello");
		assertEquals("hello", area.getText());
		// By default the area is opaque and keeps a border other than EmptyBorder.
		assertTrue(area.isOpaque());
		assertFalse(area.getBorder() instanceof EmptyBorder);

		view.setViewerTransparent(true);
		assertFalse(area.isOpaque());
		assertTrue(area.getBorder() instanceof EmptyBorder);
	}
}
