package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Shows the animation delay; its width is that of the longest delay text, so
 * that the tool bar doesn't move while the delay slider is dragged.
 */
class AnimateDelayLabel extends JLabel
{
	final PresentationView<?> view;

	AnimateDelayLabel(PresentationView<?> view, String text)
	{
		super(text);
		this.view = view;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		size.width = Math.max(size.width, getFontMetrics(getFont()).stringWidth("00.0 s"));
		return size;
	}
}
