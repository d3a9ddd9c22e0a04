/*
 * create returns a new WindowIcon for each call, holding the ViewLayout it sketches and the text
 * its toString gives back. paintIcon scales the 16-unit grid to the size set by setup, draws a
 * window frame with a title bar line in the theme foreground, then adds a sketch chosen by the
 * layout. A layout with no case in the switch gets the bare frame.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import solsavo.Colors;
import solsavo.ResizableIcon;

/**
 * Makes the window icons of the viewer kinds: a window frame with a sketch
 * of what the kind shows, drawn in code on a 16 x 16 grid.
 */
public final class IconLoader {

	private static final int SIZE = 16;

	private IconLoader() {
	}

	/**
	 * Returns the icon of a viewer kind.
	 *
	 * @param description the icon's text (its toString)
	 */
	public static ResizableIcon create(ViewLayout layout, String description) {
		return new WindowIcon(layout, description);
	}

	private static final class WindowIcon implements ResizableIcon {
		private final ViewLayout layout;
		private final String description;
		private int width = SIZE, height = SIZE;

		WindowIcon(ViewLayout layout, String description) {
			this.layout = layout;
			this.description = description;
		}

		@Override
		public String toString() {
			return description;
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
		public void paintIcon(Component c, Graphics graphics, int x, int y) {
			Graphics2D g = (Graphics2D) graphics.create();
			try {
				g.translate(x, y);
				// Each grid unit becomes width / 16 pixels across, e.g. 2 for a 32-pixel icon; a
				// non-square setup stretches the drawing.
				g.scale(width / (double) SIZE, height / (double) SIZE);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(new BasicStroke(1f));
				g.setColor(ThemeManager.getInstance().getColor(Colors.FG));
				g.drawRect(1, 2, 14, 12);
				// Frame spans x 1 to 15 and y 2 to 14; this line at y 5 cuts off a title bar 3
				// units high, so sketches start at y 7 or below.
				g.drawLine(1, 5, 15, 5);
				switch (layout) {
				case CANVAS:
					g.drawRect(3, 7, 4, 3);
					g.drawRect(9, 9, 4, 3);
					break;
				case VIEWER:
					g.drawLine(3, 8, 12, 8);
					g.drawLine(3, 10, 10, 10);
					g.drawLine(3, 12, 12, 12);
					break;
				case CPG:
					g.fillRect(3, 10, 2, 3);
					g.fillRect(6, 7, 2, 6);
					g.fillRect(9, 9, 2, 4);
					g.fillRect(12, 8, 2, 5);
					break;
				case G:
					g.drawOval(3, 7, 3, 3);
					g.drawOval(10, 10, 3, 3);
					g.drawLine(6, 9, 10, 11);
					break;
				}
			} finally {
				g.dispose();
			}
		}
	}
}
