package unnamed;

import java.util.EnumSet;

/** Positions in source text and the error messages that point into it. */
public final class TextUtil
{
	private TextUtil()
	{
	}

	/** The line (from 1) of the position in text[0..limit). */
	public static int lineNumberAt(int position, char[] text, int limit)
	{
		int line = 1;
		int end = Math.min(position, limit);
		for (int i = 0; i < end; i++) {
			if (text[i] == '\n' || text[i] == '\r' && (i + 1 >= limit || text[i + 1] != '\n')) {
				line++;
			}
		}
		return line;
	}

	/** The column (from 0) of the position in its line of text[0..limit). */
	public static int columnAt(int position, char[] text, int limit)
	{
		return position - lineStart(Math.min(position, limit), text);
	}

	/** The value of a hex digit, or -1 if c is none. */
	public static byte hexDigitValue(char c)
	{
		return (byte) Character.digit(c, 16);
	}

	/**
	 * An error message that names the file and line and quotes the line with the erroneous range
	 * underlined: "file:line: message", the line, then carets under the range.
	 */
	public static String formatError(String fileName, String message, char[] text, int limit,
			int start, int length, EnumSet<ErrorFlag> flags)
	{
		if (start > limit) {
			start = limit;
		}
		if (flags.contains(ErrorFlag.AT_OR_BEFORE)) {
			while (start > 0 && (start >= limit || Character.isWhitespace(text[start]))) {
				start--;
				length = 1;
			}
		}
		int from = lineStart(start, text);
		int to = start;
		while (to < limit && text[to] != '\n' && text[to] != '\r') {
			to++;
		}
		StringBuilder sb = new StringBuilder();
		if (!flags.contains(ErrorFlag.SINGLE_LINE)) {
			if (fileName != null) {
				sb.append(fileName).append(':');
			}
			sb.append(lineNumberAt(start, text, limit)).append(": ");
		}
		sb.append(message).append('\n').append(text, from, to - from).append('\n');
		for (int i = from; i < start; i++) {
			sb.append(text[i] == '\t' ? '\t' : ' ');
		}
		int carets = Math.max(1, Math.min(length, to - start));
		for (int i = 0; i < carets; i++) {
			sb.append('^');
		}
		return sb.toString();
	}

	private static int lineStart(int position, char[] text)
	{
		int i = position;
		while (i > 0 && text[i - 1] != '\n' && text[i - 1] != '\r') {
			i--;
		}
		return i;
	}
}
