package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Scrolls the error text of a presentation view; it asks for no more room
 * than the text needs, at most ten lines.
 */
class ErrorTextScrollPane extends JScrollPane
{
	final PresentationView<?> view;

	ErrorTextScrollPane(PresentationView<?> view, JTextArea errorText)
	{
		super(errorText);
		this.view = view;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		int maxHeight = view.errorText.getFontMetrics(view.errorText.getFont()).getHeight() * 10;
		size.height = Math.min(size.height, maxHeight);
		return size;
	}
}
