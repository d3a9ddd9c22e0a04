package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns strings and string lists into single-line settings strings and back.
 * encode escapes the escape character, line breaks, tabs and the list terminator, so an encoded
 * string holds none of them; join encodes each item and ends it with the terminator.
 */
public final class Codec {

	private static final char ESCAPE = '\\';
	private static final char TERMINATOR = ';';

	private Codec() {
	}

	public static String encode(String s) {
		return encode(s, false);
	}

	/** Encodes s; with ascii set, characters outside printable ASCII are written as \\uXXXX. */
	public static String encode(String s, boolean ascii) {
		StringBuilder out = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\n':
					out.append(ESCAPE).append('n');
					break;
				case '\r':
					out.append(ESCAPE).append('r');
					break;
				case '\t':
					out.append(ESCAPE).append('t');
					break;
				case ESCAPE:
				case TERMINATOR:
					out.append(ESCAPE).append(c);
					break;
				default:
					if (ascii && (c < ' ' || c > '~')) {
						out.append(ESCAPE).append('u').append(String.format("%04x", (int) c));
					} else {
						out.append(c);
					}
			}
		}
		return out.toString();
	}

	/** Decodes the characters from start to end of an encoded string. */
	public static String decode(String s, int start, int end) {
		StringBuilder out = new StringBuilder(end - start);
		int i = start;
		while (i < end) {
			i = decodeChar(s, i, end, ESCAPE, out);
		}
		return out.toString();
	}

	public static String join(String[] items) {
		return join(Arrays.asList(items));
	}

	public static String join(List<String> items) {
		StringBuilder out = new StringBuilder();
		for (String item : items) {
			out.append(encode(item)).append(TERMINATOR);
		}
		return out.toString();
	}

	/** The items of a joined string, read from start to end. */
	public static String[] split(String s, int start, int end) {
		return split(s, start, end, TERMINATOR, ESCAPE);
	}

	/** The items of a string joined with the given terminator and escape characters. */
	public static String[] decodeArray(String s, int terminator, int escape) {
		return split(s, 0, s.length(), (char) terminator, (char) escape);
	}

	private static String[] split(String s, int start, int end, char terminator, char escape) {
		List<String> items = new ArrayList<>();
		StringBuilder item = new StringBuilder();
		int i = start;
		while (i < end) {
			if (s.charAt(i) == terminator) {
				items.add(item.toString());
				item.setLength(0);
				i++;
			} else {
				i = decodeChar(s, i, end, escape, item);
			}
		}
		if (item.length() > 0) {
			items.add(item.toString());
		}
		return items.toArray(new String[0]);
	}

	/** Appends the character (or escape sequence) at i to out; returns the index after it. */
	private static int decodeChar(String s, int i, int end, char escape, StringBuilder out) {
		char c = s.charAt(i);
		if (c != escape || i + 1 >= end) {
			out.append(c);
			return i + 1;
		}
		char next = s.charAt(i + 1);
		switch (next) {
			case 'n':
				out.append('\n');
				return i + 2;
			case 'r':
				out.append('\r');
				return i + 2;
			case 't':
				out.append('\t');
				return i + 2;
			case 'u':
				if (i + 6 <= end) {
					try {
						out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
						return i + 6;
					} catch (NumberFormatException e) {
						// not a \\u escape: keep the letter
					}
				}
				out.append(next);
				return i + 2;
			default:
				out.append(next);
				return i + 2;
		}
	}
}
