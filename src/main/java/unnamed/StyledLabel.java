package unnamed;

import javax.swing.JLabel;

/** A label showing a sample text in a font and style that is set on it (the print font samples). */
class StyledLabel extends JLabel {
	StyledLabel(String text, String accessibleName) {
		super(text);
		getAccessibleContext().setAccessibleName(accessibleName);
	}
}
