/*
 * Icons are painted as vector shapes on a 16 by 16 grid, so they stay sharp at any size. getIcon
 * hands out a new DrawnIcon per call, holding its type and a size that starts at SIZE and that
 * setup can change. paintIcon scales the grid to that size and uses onForm to turn an "off" type
 * into the type whose shape is drawn. paint picks the shape for the type and builds it from the
 * helpers triangle, arrow, folder and letter, all in grid units. Any type without its own case is
 * drawn as the first letter of its constant name.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;

import solsavo.Colors;
import solsavo.ResizableIcon;

/**
 * Draws the program's icons in code (there are no image files): simple shapes in the theme's
 * foreground colour. An "off" icon is its "on" icon in the subdued colour, struck through.
 */
public final class IconFactory {

	/**
	 * Side of the drawing grid, which is also the width and height a new icon reports until setup
	 * is called.
	 */
	private static final int SIZE = 16;

	private IconFactory() {
	}

	/**
	 * Each call returns a separate object, so calling setup on one icon does not resize another
	 * icon of the same type.
	 */
	public static ResizableIcon getIcon(IconType type) {
		return new DrawnIcon(type);
	}

	private static final class DrawnIcon implements ResizableIcon {
		private final IconType type;
		private int width = SIZE, height = SIZE;

		DrawnIcon(IconType type) {
			this.type = type;
		}

		/**
		 * Sets the size the icon reports and paints at; paintIcon scales the grid to it, e.g.
		 * setup(24, 24) makes each grid unit 1.5 pixels.
		 */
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
			// Works on a copy so the translate, scale, stroke, hint and colour set here never
			// reach the caller's Graphics; finally disposes it even if drawing throws.
			Graphics2D g = (Graphics2D) graphics.create();
			try {
				g.translate(x, y);
				// the shapes are drawn on a SIZE x SIZE grid
				g.scale(width / (double) SIZE, height / (double) SIZE);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// The stroke width is in grid units and scales with the icon: at 32 pixels a 1.5
				// stroke is 3 pixels wide.
				g.setStroke(new BasicStroke(1.5f));
				ThemeManager theme = ThemeManager.getInstance();
				IconType base = onForm(type);
				// base equals type exactly when onForm found no "off" mapping, and only then is
				// the full foreground colour used.
				g.setColor(theme.getColor(base == type ? Colors.FG : Colors.FG_SUBDUED));
				paint(g, base);
				// The strike is drawn after the shape so it lies on top, running from the lower
				// left to the upper right of the grid.
				if (base != type) {
					g.setColor(theme.getColor(Colors.HL_RED));
					g.drawLine(2, 14, 14, 2);
				}
			} finally {
				g.dispose();
			}
		}
	}

	/** The "on" icon that an "off" icon is drawn from, else the type itself. */
	private static IconType onForm(IconType type) {
		// Only these eight types are mapped; any other "off" type falls through to default and
		// goes to paint unchanged.
		switch (type) {
			case ACCESS_OFF: return IconType.ACCESS_ON;
			case ANIMATE_OFF: return IconType.ANIMATE_ON;
			case AUTO_RESUME_OFF: return IconType.AUTO_RESUME;
			case AUTO_STEP_OFF: return IconType.AUTO_STEP;
			case PIN_OFF: return IconType.PIN;
			case SPOOL_OFF: return IconType.SPOOL;
			case STEP_SIZE_OFF: return IconType.STEP_SIZE;
			case UNEMBEDDED: return IconType.EMBEDDED;
			default: return type;
		}
	}

	private static void paint(Graphics2D g, IconType type) {
		switch (type) {
			case ACCESS_ON: // padlock
				g.fillRect(3, 7, 10, 7);
				g.drawArc(5, 2, 6, 9, 0, 180);
				break;
			case ANIMATE_ON: // a dot moving right
				g.fillOval(1, 7, 3, 3);
				g.fillOval(5, 6, 4, 4);
				g.fillOval(10, 5, 5, 5);
				break;
			case AUTO_RESUME: // fast forward
				g.fillPolygon(triangle(1, 3, 8, 10, 'R'));
				g.fillPolygon(triangle(8, 3, 8, 10, 'R'));
				break;
			case AUTO_STEP: // repeated steps
				g.fillPolygon(triangle(1, 4, 5, 8, 'R'));
				g.drawLine(7, 4, 7, 12);
				g.fillPolygon(triangle(8, 4, 5, 8, 'R'));
				g.drawLine(14, 4, 14, 12);
				break;
			case BACK:
			case DIR_LEFT:
				arrow(g, 'L');
				break;
			case FORWARD:
			case DIR_RIGHT:
				arrow(g, 'R');
				break;
			case DIR_UP:
				arrow(g, 'U');
				break;
			case DIR_DOWN:
				arrow(g, 'D');
				break;
			case UP_FOLDER:
				folder(g);
				g.drawLine(8, 12, 8, 7);
				g.drawLine(6, 9, 8, 7);
				g.drawLine(10, 9, 8, 7);
				break;
			case NEW_FOLDER:
				folder(g);
				g.drawLine(8, 7, 8, 12);
				g.drawLine(6, 9, 10, 9);
				break;
			case BROWSE_DIR:
				folder(g);
				g.fillOval(4, 9, 2, 2);
				g.fillOval(7, 9, 2, 2);
				g.fillOval(10, 9, 2, 2);
				break;
			case OPEN:
				folder(g);
				break;
			case BOOKMARKS_MENU: // bookmark ribbon
				g.fillPolygon(new int[] {4, 12, 12, 8, 4}, new int[] {2, 2, 14, 10, 14}, 5);
				break;
			// The arc starts at the top (90 degrees) and turns 270 degrees counter-clockwise,
			// leaving the upper right quarter open; the arrowhead sits at the arc's start, x 8 to
			// 12, y 0 to 6.
			case REFRESH: // circular arrow
				g.drawArc(3, 3, 10, 10, 90, 270);
				g.fillPolygon(new int[] {8, 12, 8}, new int[] {0, 3, 6}, 3);
				break;
			case CANVAS: // drawing area
				g.drawRect(2, 3, 12, 10);
				g.drawLine(4, 11, 7, 6);
				g.drawLine(7, 6, 10, 9);
				break;
			case RUN_IN_CANVAS:
				g.drawRect(1, 2, 14, 12);
				g.fillPolygon(triangle(5, 5, 7, 6, 'R'));
				break;
			case DRAG_OBJECT:
				g.drawRect(2, 2, 8, 8);
				g.drawRect(6, 6, 8, 8);
				break;
			case DRAG_PRIMITIVE:
				g.fillOval(4, 4, 8, 8);
				break;
			case EMBEDDED: // a box inside a box
				g.drawRect(1, 1, 14, 14);
				g.fillRect(5, 5, 6, 6);
				break;
			case EXTRACT: // arrow out of a box
				g.drawRect(2, 8, 12, 6);
				g.drawLine(8, 11, 8, 1);
				g.drawLine(5, 4, 8, 1);
				g.drawLine(11, 4, 8, 1);
				break;
			case SAVE: // disk
				g.drawRect(2, 2, 12, 12);
				g.fillRect(5, 2, 6, 4);
				g.drawRect(4, 9, 8, 5);
				break;
			case HORIZONTAL:
				g.fillRect(1, 6, 4, 4);
				g.fillRect(6, 6, 4, 4);
				g.fillRect(11, 6, 4, 4);
				break;
			case VERTICAL:
				g.fillRect(6, 1, 4, 4);
				g.fillRect(6, 6, 4, 4);
				g.fillRect(6, 11, 4, 4);
				break;
			case INFO:
				g.drawOval(1, 1, 14, 14);
				letter(g, "i");
				break;
			case INVOKE:
				letter(g, "()");
				break;
			case NEW_INSTANCE:
				g.drawRect(2, 2, 12, 12);
				letter(g, "+");
				break;
			case NORMAL: // node with detail lines
				g.drawRect(1, 2, 14, 12);
				g.drawLine(4, 6, 12, 6);
				g.drawLine(4, 10, 12, 10);
				break;
			case SIMPLE:
				g.drawRect(1, 2, 14, 12);
				break;
			case PAUSE:
			case SUSPEND:
				g.fillRect(3, 2, 4, 12);
				g.fillRect(9, 2, 4, 12);
				break;
			case PLAY:
			case RESUME:
				g.fillPolygon(triangle(3, 2, 11, 12, 'R'));
				break;
			case STOP:
				g.fillRect(3, 3, 10, 10);
				break;
			case PIN:
				g.fillOval(4, 1, 8, 8);
				g.drawLine(8, 9, 8, 15);
				break;
			case RECT_NODE:
				g.drawRect(1, 3, 14, 10);
				break;
			case ROUND_NODE:
				g.drawRoundRect(1, 3, 14, 10, 8, 8);
				break;
			case RUN_TO_CURSOR:
				g.fillPolygon(triangle(1, 3, 9, 10, 'R'));
				g.drawLine(13, 2, 13, 14);
				break;
			case STEP_IN:
				arrow(g, 'D');
				g.drawLine(3, 15, 13, 15);
				break;
			case STEP_OUT:
				arrow(g, 'U');
				g.drawLine(3, 1, 13, 1);
				break;
			case STEP_OVER: // arc over a line
				g.drawArc(2, 3, 11, 10, 0, 180);
				g.fillPolygon(new int[] {10, 16, 13}, new int[] {7, 7, 11}, 3);
				g.drawLine(1, 14, 15, 14);
				break;
			case SHORT_MESSAGES:
				g.drawLine(2, 6, 10, 6);
				g.drawLine(2, 10, 8, 10);
				break;
			case VERBOSE_MESSAGES:
				// Draws rows at y 2, 5, 8, 11 and 14: five full-width lines, against two shorter
				// ones for SHORT_MESSAGES.
				for (int row = 2; row <= 14; row += 3) {
					g.drawLine(2, row, 14, row);
				}
				break;
			case SMALL_MENU: // downward triangle
				// triangle(4, 6, 8, 5, 'D') gives the points (4, 6), (12, 6) and (8, 11): a
				// point-down wedge centred on x 8.
				g.fillPolygon(triangle(4, 6, 8, 5, 'D'));
				break;
			case SPOOL: // reel
				g.drawOval(2, 2, 12, 12);
				g.fillOval(6, 6, 4, 4);
				break;
			case STEP_SIZE: // steps
				g.drawPolyline(new int[] {1, 5, 5, 10, 10, 15}, new int[] {14, 14, 9, 9, 4, 4}, 6);
				break;
			// The letter is centred on the grid by letter(), in the current colour, so a mapped
			// "off" type is still struck through.
			default:
				letter(g, type.name().substring(0, 1));
				break;
		}
	}

	/** A filled triangle in the box (x, y, w, h) pointing R(ight), L(eft), U(p) or D(own). */
	private static Polygon triangle(int x, int y, int w, int h, char dir) {
		switch (dir) {
			// The tip's cross position uses integer division: for h 10 the tip is at y + 5, for h
			// 7 at y + 3.
			case 'L': return new Polygon(new int[] {x + w, x + w, x}, new int[] {y, y + h, y + h / 2}, 3);
			case 'U': return new Polygon(new int[] {x, x + w, x + w / 2}, new int[] {y + h, y + h, y}, 3);
			case 'D': return new Polygon(new int[] {x, x + w, x + w / 2}, new int[] {y, y, y + h}, 3);
			// Any char other than 'L', 'U' or 'D' gives a right-pointing triangle, not only 'R'.
			default: return new Polygon(new int[] {x, x, x + w}, new int[] {y, y + h, y + h / 2}, 3);
		}
	}

	private static void arrow(Graphics2D g, char dir) {
		switch (dir) {
			case 'L':
				// The head spans x 1 to 8 with its tip at y 3 + 10 / 2 = 8, and the shaft at y 6
				// to 10 is centred on that tip.
				g.fillPolygon(triangle(1, 3, 7, 10, 'L'));
				g.fillRect(8, 6, 7, 4);
				break;
			case 'R':
				g.fillPolygon(triangle(8, 3, 7, 10, 'R'));
				g.fillRect(1, 6, 7, 4);
				break;
			case 'U':
				g.fillPolygon(triangle(3, 1, 10, 7, 'U'));
				g.fillRect(6, 8, 4, 6);
				break;
			// Any char other than 'L', 'R' or 'U' draws a downward arrow.
			default:
				g.fillPolygon(triangle(3, 7, 10, 7, 'D'));
				g.fillRect(6, 1, 4, 6);
				break;
		}
	}

	private static void folder(Graphics2D g) {
		// A single outline: left side, tab along the top from x 1 to 6, a slope down to the body's
		// top at y 5, the right side, and back along the bottom to the start point.
		g.drawPolyline(new int[] {1, 1, 6, 7, 15, 15, 1}, new int[] {14, 3, 3, 5, 5, 14, 14}, 7);
	}

	private static void letter(Graphics2D g, String text) {
		g.setFont(new Font(Font.DIALOG, Font.BOLD, 11));
		FontMetrics fm = g.getFontMetrics();
		// Centres the text box: x = (16 - text width) / 2, and the baseline is the top of a
		// centred line box plus the ascent, e.g. height 13, ascent 10 gives (16 - 13) / 2 + 10 =
		// 11.
		g.drawString(text, (SIZE - fm.stringWidth(text)) / 2, (SIZE - fm.getHeight()) / 2 + fm.getAscent());
	}
}
