package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import solsavo.ResizableIcon;

/**
 * The drop-down arrow of a ToolbarButton2's arrow button: outlined when up,
 * filled when down (mouse over or pressed).
 */
class ToggleIcon implements ResizableIcon {
	private final boolean down;
	private int width, height;

	ToggleIcon(boolean down) {
		this.down = down;
	}

	@Override
	public void setup(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int[] xs = { x + width / 4, x + width - width / 4, x + width / 2 };
		int[] ys = { y + height / 3, y + height / 3, y + height - height / 3 };
		g.setColor(c.getForeground());
		if (down)
			g.fillPolygon(xs, ys, 3);
		else
			g.drawPolygon(xs, ys, 3);
	}
}
