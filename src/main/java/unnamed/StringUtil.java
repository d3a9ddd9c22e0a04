package unnamed;

/** Static string helpers. */
public final class StringUtil {

	private StringUtil() {
	}

	public static int countOccurrences(String s, char c) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == c) {
				count++;
			}
		}
		return count;
	}

	/** True when the name ends with the suffix, ignoring case (file-name suffixes). */
	public static boolean hasSuffix(String name, String suffix) {
		return name.regionMatches(true, name.length() - suffix.length(), suffix, 0, suffix.length());
	}

	/** True when the whole name matches the pattern, ignoring case; '*' matches any run, '?' one character. */
	public static boolean matches(String name, String pattern) {
		return matches(name, 0, pattern, 0);
	}

	private static boolean matches(String name, int n, String pattern, int p) {
		while (p < pattern.length()) {
			char c = pattern.charAt(p);
			if (c == '*') {
				for (int k = n; k <= name.length(); k++) {
					if (matches(name, k, pattern, p + 1)) {
						return true;
					}
				}
				return false;
			}
			if (n >= name.length()) {
				return false;
			}
			if (c != '?' && Character.toLowerCase(c) != Character.toLowerCase(name.charAt(n))
					&& Character.toUpperCase(c) != Character.toUpperCase(name.charAt(n))) {
				return false;
			}
			n++;
			p++;
		}
		return n == name.length();
	}

	/** The lines of the text, split at \r\n, \n or \r. */
	public static String[] splitLines(String text) {
		return text.split("\r\n|\n|\r");
	}
}
