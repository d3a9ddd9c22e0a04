package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/** A sample text in the editor font and one of its styles, drawn with or without antialiasing. */
class FontPreview extends JLabel {
	/** Whether the text is drawn antialiased. */
	boolean antialiased;

	FontPreview(AppearanceSettingsPanel owner, String text, String accessibleName) {
		super(text);
		getAccessibleContext().setAccessibleName(accessibleName);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				antialiased ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		super.paintComponent(g2);
		g2.dispose();
	}
}
