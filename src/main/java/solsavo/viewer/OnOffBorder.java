package solsavo.viewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

import solsavo.Colors;
import unnamed.ThemeManager;

/**
 * A one-pixel line border that can be switched off; it keeps its insets when
 * off so that the content doesn't move.
 */
public class OnOffBorder implements Border
{
	private boolean visible = true;

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		if (!isVisible())
			return;
		g.setColor(ThemeManager.getInstance().getColor(Colors.FG_SUBDUED));
		g.drawRect(x, y, width - 1, height - 1);
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}

	@Override
	public boolean isBorderOpaque()
	{
		return false;
	}
}
