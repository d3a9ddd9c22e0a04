package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/** Paints the small up or down arrow that marks a toolbar button's item, in its lower left corner. */
final class ArrowPainter {

	private ArrowPainter() {
	}

	static void paintUp(Graphics g, JComponent c) {
		paint(g, c, true);
	}

	static void paintDown(Graphics g, JComponent c) {
		paint(g, c, false);
	}

	private static void paint(Graphics g, JComponent c, boolean up) {
		int size = Math.max(4, Math.min(c.getWidth(), c.getHeight()) / 4);
		int left = c.getInsets().left;
		int bottom = c.getHeight() - c.getInsets().bottom;
		int tip = up ? bottom - size : bottom, base = up ? bottom : bottom - size;
		g.setColor(c.getForeground());
		g.fillPolygon(new int[] { left, left + size, left + size / 2 },
			new int[] { base, base, tip }, 3);
	}
}
