package solsavo.viewer.presentation;

import java.awt.Dimension;

import unnamed.FormPanel;

/**
 * A form panel for a message: it is never wider than forty characters of its
 * font, so that the message text wraps.
 */
class MessagePanel extends FormPanel
{
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		int maxWidth = getFontMetrics(getFont()).charWidth('m') * 40;
		size.width = Math.min(size.width, maxWidth);
		return size;
	}
}
