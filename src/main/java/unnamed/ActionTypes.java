package unnamed;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * The table of source types (languages). A type's index is its number everywhere: in the
 * language boxes, the file filters and icons, the color schemes, the formatter and the
 * commands sent to the connection. Type 8 is plain text, which has no file filter of its own.
 */
public final class ActionTypes {
	/** Lines ending in a backslash continue on the next line. */
	private static final int BACKSLASH = 1;
	/** Statements may be wrapped by the formatter. */
	private static final int WRAP = 2;
	/** Has the styles 28 and 38 and the extra record tab. */
	private static final int EXTRA = 4;
	private static final int FIELD_TABS = 8;
	private static final int FLAGS_TAB = 16;
	private static final int SECONDARY = 32;
	private static final int CONTACT = 64;

	private static final String[] NAMES = {
		"Java", "C", "C++", "C#", "JavaScript", "Python", "HTML", "XML", "Text",
		"Fortran", "COBOL", "Shell"
	};

	/** The character that tags a command for the type; ' ' is plain text. */
	private static final char[] MARKERS = {
		'J', 'C', '+', '#', 'S', 'P', 'H', 'X', ' ', 'F', 'O', '$'
	};

	private static final Color[] COLORS = {
		new Color(0xB07219), new Color(0x555555), new Color(0xF34B7D), new Color(0x178600),
		new Color(0xC9A800), new Color(0x3572A5), new Color(0xE34C26), new Color(0x0060AC),
		new Color(0x808080), new Color(0x4D41B1), new Color(0x8A6D3B), new Color(0x4EAA25)
	};

	/** Columns kept free at the start of each line (fixed-form sources), else 0. */
	private static final int[] MARGINS = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 7, 0 };

	private static final int[] PROPERTIES = {
		WRAP | EXTRA | FIELD_TABS | CONTACT,
		BACKSLASH | WRAP | FIELD_TABS,
		BACKSLASH | WRAP | EXTRA | FIELD_TABS | SECONDARY | CONTACT,
		WRAP | EXTRA | FIELD_TABS | SECONDARY | CONTACT,
		WRAP | FIELD_TABS,
		BACKSLASH | FIELD_TABS,
		FLAGS_TAB,
		FLAGS_TAB,
		0,
		FIELD_TABS,
		FIELD_TABS,
		BACKSLASH
	};

	private ActionTypes() {
	}

	public static int getCount() {
		return NAMES.length;
	}

	public static String getName(int type) {
		return NAMES[type];
	}

	/** The type of the given name (case is ignored), or -1. */
	public static int lookup(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public static char markerOf(int type) {
		return MARKERS[type];
	}

	/** The key color of the type's file icon. */
	public static Color getColor(int type) {
		return COLORS[type];
	}

	/** The mark drawn on the type's file icon, within the unit square. */
	public static Shape getShape(int type) {
		switch (type % 4) {
			case 0:
				return new Ellipse2D.Double(0.2, 0.2, 0.6, 0.6);
			case 1:
				return new Rectangle2D.Double(0.25, 0.25, 0.5, 0.5);
			case 2:
				Polygon diamond = new Polygon(new int[] { 50, 80, 50, 20 }, new int[] { 20, 50, 80, 50 }, 4);
				return AffineTransform.getScaleInstance(0.01, 0.01).createTransformedShape(diamond);
			default:
				return new RoundRectangle2D.Double(0.15, 0.3, 0.7, 0.4, 0.2, 0.2);
		}
	}

	/** Whether a backslash at the end of a line continues it. */
	public static boolean hasBackslashContinuation(int type) {
		return has(type, BACKSLASH);
	}

	public static int indentWidth(int type) {
		return MARGINS[type];
	}

	public static boolean isWrapStyle(int type) {
		return has(type, WRAP);
	}

	/** Whether the type has the styles and record fields 28 and 38, and the extra record tab. */
	public static boolean hasExtraStyles(int type) {
		return has(type, EXTRA);
	}

	public static boolean hasFieldTabs(int type) {
		return has(type, FIELD_TABS);
	}

	public static boolean hasFlagsTab(int type) {
		return has(type, FLAGS_TAB);
	}

	public static boolean isSecondary(int type) {
		return has(type, SECONDARY);
	}

	public static boolean hasContactSection(int type) {
		return has(type, CONTACT);
	}

	private static boolean has(int type, int property) {
		return (PROPERTIES[type] & property) != 0;
	}
}
