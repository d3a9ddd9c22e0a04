/*
 * Checks that CheckBoxEditor turns a BooleanValue2 into its selection and back, and that making it
 * not editable also disables it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CheckBoxEditorTest {

	@Test
	void valueFollowsTheCheckBox() {
		CheckBoxEditor editor = new CheckBoxEditor("x");
		editor.setValue(new BooleanValue2(true));
		assertTrue(editor.isSelected());
		editor.setSelected(false);
		assertFalse(((BooleanValue2) editor.getValue()).getValue());
		editor.setEditable(false);
		assertFalse(editor.isEnabled());
	}
}
