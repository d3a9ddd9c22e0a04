/*
 * Text helpers for Swing painting and for producing escaped, source-style text. chopText and
 * chopTextLeft shorten a string to a pixel width by measuring prefixes or suffixes with ComboUtil
 * and adding a marker string. encodeString and encodeChar turn control and quote characters into
 * escape sequences through escapeChar and hexChar. Both groups read the escapeStrings table, which
 * the static initializer fills through unscramble before any method can run, along with the
 * needsEscape lookup. getScrolledRect separately computes the visible part of a component inside a
 * JViewport.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import unnamed.ComboUtil;

public final class Util {
	/**
	 * Indexed by character code below 256; true marks characters whose presence sends encodeString
	 * down the escaping path.
	 */
	private static boolean[] needsEscape;
	
	/**
	 * Eleven marker and escape sequences that escapeChar, chopText and chopTextLeft pick by fixed
	 * index, so the order of entries matters.
	 */
	private static final String[] escapeStrings;
	
	static {
		final String[] strings = new String[11];
		int n2 = 0;
		String s2 = "";
		int n3 = "".length();
		int n4 = 2;
		int n5 = -1;
		// Entries come from unscramble in sequence, each stored in the next slot. The first uses
		// key 96; after the default branch runs out of input, the loop switches to key 35 and case
		// 0, whose last entry assigns escapeStrings and builds needsEscape.
		outer: while (true) {
			int key = 96;
			String s3 = s2.substring(++n5, n5 + n4);
			int n6 = -1;
			while (true) {
				final String s4 = unscramble(key, toXorCharArray(s3));
				switch (n6) {
				default: {
					strings[n2++] = s4;
					if ((n5 += n4) < n3) {
						n4 = s2.charAt(n5);
						continue outer;
					}
					s2 = "";
					n3 = "".length();
					n4 = 2;
					n5 = -1;
					break;
				}
				case 0: {
					strings[n2++] = s4;
					if ((n5 += n4) < n3) {
						n4 = s2.charAt(n5);
						break;
					}
					escapeStrings = strings;
					// Flags NUL, backspace, tab, newline, form feed, carriage return and double
					// quote, the codes escapeChar maps to table entries; the single quote is not
					// flagged, so a string containing only it comes back unchanged.
					needsEscape = new boolean[256];
					needsEscape[0] = true;
					needsEscape[8] = true;
					needsEscape[9] = true;
					needsEscape[10] = true;
					needsEscape[12] = true;
					needsEscape[13] = true;
					needsEscape[34] = true;
					break outer;
				}
				}
				key = 35;
				s3 = s2.substring(++n5, n5 + n4);
				n6 = 0;
			}
		}
	}
	
	/**
	 * Static-only helpers; never instantiated.
	 */
	private Util() {
	}
	
	/**
	 * True when the rendered width of s in the graphics' current font is at most n pixels.
	 */
	public static boolean checkText(final String s, final Graphics2D graphics2D, final int n) {
		return ComboUtil.stringWidth(s, graphics2D.getFontMetrics(), graphics2D) <= n;
	}
	
	public static String chopText(final String s, final Graphics2D graphics2D, final int maxWidth) {
		if (s.length() == 0) {
			return s;
		}
		final FontMetrics fontMetrics = graphics2D.getFontMetrics();
		if (ComboUtil.stringWidth(s, fontMetrics, graphics2D) <= maxWidth) {
			return s;
		}
		// The marker width is measured first, so each candidate prefix is tested with room left
		// for it.
		final int markWidth = ComboUtil.stringWidth(Util.escapeStrings[6], fontMetrics, graphics2D);
		int end;
		// Grows the prefix one character at a time and, at the first length that no longer fits
		// with the marker, steps back one. Example: if 3 characters plus the marker fit and 4 do
		// not, end becomes 3. Each step re-measures the whole prefix.
		for (end = 0; end < s.length(); ++end) {
			if (ComboUtil.substringWidth(s, 0, end, fontMetrics, graphics2D) + markWidth > maxWidth) {
				--end;
				break;
			}
		}
		String result;
		// When no character fits, falls back to the marker alone if it fits, otherwise to an empty
		// string.
		if (end > 0) {
			result = s.substring(0, end) + Util.escapeStrings[5];
		}
		else if (markWidth <= maxWidth) {
			result = Util.escapeStrings[5];
		}
		else {
			result = "";
		}
		return result;
	}
	
	public static String chopTextLeft(final String s, final Graphics2D graphics2D, final int maxWidth) {
		if (s.length() == 0) {
			return s;
		}
		final FontMetrics fontMetrics = graphics2D.getFontMetrics();
		if (ComboUtil.stringWidth(s, fontMetrics, graphics2D) <= maxWidth) {
			return s;
		}
		final int markWidth = ComboUtil.stringWidth(Util.escapeStrings[5], fontMetrics, graphics2D);
		// Mirror of chopText: widens the suffix leftward and, at the first start index whose
		// suffix plus marker overflows, moves forward one. Example: for 10 characters where the
		// suffix from index 5 overflows, i becomes 6 and the last 4 are kept.
		int i = s.length();
		while (i >= 0) {
			if (ComboUtil.substringWidth(s, i, s.length(), fontMetrics, graphics2D) + markWidth > maxWidth) {
				++i;
				break;
			}
			--i;
		}
		String result;
		if (i < s.length()) {
			result = Util.escapeStrings[5] + s.substring(i);
		}
		else if (markWidth <= maxWidth) {
			result = Util.escapeStrings[5];
		}
		else {
			result = "";
		}
		return result;
	}
	
	/**
	 * Escapes c by character-literal rules: a single quote is escaped, a double quote is left as
	 * is.
	 */
	public static String encodeChar(final char c) {
		return escapeChar(c, true, false);
	}
	
	public static String encodeString(final String s, final boolean b) {
		boolean needsEscaping = false;
		// Fast path: returns s itself unless a flagged character below 256 occurs; characters at
		// or above 256 never trigger escaping here.
		for (int i = 0; i < s.length(); ++i) {
			final char c = s.charAt(i);
			if (c < '\u0100' && Util.needsEscape[c]) {
				needsEscaping = true;
				break;
			}
		}
		if (!needsEscaping) {
			return s;
		}
		int i = 0;
		final StringBuilder escaped = new StringBuilder(s.length());
		while (i < s.length()) {
			final char c = s.charAt(i);
			// Once escaping is needed, every character goes through escapeChar by string-literal
			// rules; b is passed through unchanged.
			escaped.append(escapeChar(c, false, b));
			++i;
		}
		return escaped.toString();
	}
	
	/**
	 * Returns the part of the component's bounds, in its parent's coordinates, that the enclosing
	 * viewport shows, or null when there is no JViewport ancestor or it has no view.
	 */
	public static Rectangle getScrolledRect(final JComponent component) {
		final Container ancestorOfClass = SwingUtilities.getAncestorOfClass(JViewport.class, component);
		if (!(ancestorOfClass instanceof JViewport)) {
			return null;
		}
		final JViewport viewport = (JViewport)ancestorOfClass;
		final Component view = viewport.getView();
		if (view == null) {
			return null;
		}
		final Rectangle bounds = component.getBounds(null);
		final Container parent = component.getParent();
		// For the view itself, the view rectangle already is the visible area, in the view's own
		// coordinates.
		if (component == view) {
			return viewport.getViewRect();
		}
		final Rectangle rectangle;
		if (parent == view) {
			rectangle = viewport.getViewRect();
		}
		else {
			// The view rectangle is in the view's coordinates, so it is converted into the
			// parent's before intersecting with the bounds.
			rectangle = SwingUtilities.convertRectangle(view, viewport.getViewRect(), parent);
		}
		return bounds.intersection(rectangle);
	}
	
	/**
	 * Maps 0–9 to '0'–'9' and 10–15 to 'A'–'F'; for example 11 gives 65+1, which is 'B'. Larger
	 * values are not masked, so callers pass a single nibble.
	 */
	public static char hexChar(int n) {
		if (n < 10) {
			return (char)(48 + n);
		}
		return (char)(65 + n - 10);
	}
	
	/**
	 * charLiteral selects which quote gets escaped; b2 leaves both quotes and every character
	 * outside the named cases verbatim, while the six named control characters are escaped
	 * regardless.
	 */
	private static String escapeChar(final char c, final boolean charLiteral, final boolean b2) {
		switch (c) {
		case 10: {
			return Util.escapeStrings[10];
		}
		case 13: {
			return Util.escapeStrings[7];
		}
		case 9: {
			return Util.escapeStrings[1];
		}
		case 12: {
			return Util.escapeStrings[2];
		}
		case 39: {
			if (charLiteral && !b2) {
				return Util.escapeStrings[3];
			}
			return String.valueOf(c);
		}
		case 34: {
			if (!charLiteral && !b2) {
				return Util.escapeStrings[4];
			}
			return String.valueOf(c);
		}
		default: {
			if ((c >= ' ' && c <= '\u007f') || b2) {
				return String.valueOf(c);
			}
			// Becomes entry 0 followed by four hex digits, high nibble first; code 0x00E9 gives 0,
			// 0, E, 9. Since char is 16 bits, c >> 12 is already within 0–15.
			return Util.escapeStrings[0] + hexChar(c >> 12) + hexChar(c >> 8 & 0xF) + hexChar(c >> 4 & 0xF) + hexChar(c & 0xF);
		}
		case 8: {
			return Util.escapeStrings[9];
		}
		case 0: {
			return Util.escapeStrings[8];
		}
		}
	}

	private static char[] toXorCharArray(String s) {
		// A single-character input has bit 0x20 flipped; longer inputs pass through unchanged.
		char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 0x20;
		}
		return charArray;
	}
	private static String unscramble(int xorByte, char... data) {
		final int dataLength = data.length;

		// XORs each character in place with the key combined with one of seven constants chosen by
		// offset modulo 7, so the pattern repeats every seven characters.
		for (int offset = 0; dataLength > offset; offset++) {
			data[offset] = (char) (data[offset] ^ (xorByte ^
				((offset % 7 == 0) ? 0x31 :
					((offset % 7 == 1) ? 0x41 :
							((offset % 7 == 2) ? 0x7C :
								((offset % 7 == 3) ? 0x23 :
									((offset % 7 == 4) ? 0x5B :
										((offset % 7 == 5) ? 0x65 :
											0x20
							))))))));
		}

		// Interning makes equal results share one String instance.
		return new String(data).intern();
	}
}
