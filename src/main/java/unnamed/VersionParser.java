package unnamed;

/** Reads the decimal numbers of a version string. */
class VersionParser {
	/**
	 * Reads the number that starts at index. Fails (with next = index) when no digit stands there
	 * or the number is too large for an int.
	 */
	static ParseResult parseAt(String text, int index) {
		int end = index;
		while (end < text.length() && Character.isDigit(text.charAt(end)))
			end++;
		if (end == index)
			return new ParseResult(0, index, true);
		try {
			return new ParseResult(Integer.parseInt(text.substring(index, end)), end, false);
		} catch (NumberFormatException e) {
			return new ParseResult(0, index, true);
		}
	}
}
