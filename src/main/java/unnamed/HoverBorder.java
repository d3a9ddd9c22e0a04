package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * The border of the arrow button of a {@link ToolbarButton2}: a frame in the
 * given colour while the mouse is over the arrow or presses it. The space is
 * kept when the frame is not drawn, so the button does not change size.
 */
class HoverBorder extends AbstractBorder
{
	private final HoverButton button;
	private final Color color;
	private final int thickness;

	HoverBorder(HoverButton button, Color color, int thickness, ToolbarButton2 toolbarButton)
	{
		this.button = button;
		this.color = color;
		this.thickness = thickness;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		ButtonModel model = button.getModel();
		if (!model.isRollover() && !model.isPressed())
			return;
		g.setColor(color);
		for (int i = 0; i < thickness; i++)
			g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.set(thickness, thickness, thickness, thickness);
		return insets;
	}
}
