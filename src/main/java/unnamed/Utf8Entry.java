package unnamed;

/** A (possibly qualified) name in parsed source: the range of its text. */
public class Utf8Entry
{
	private final int start;
	private final int end;

	public Utf8Entry(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	/** The name as written, without white space or comments between its parts. */
	public String getName(char[] source)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = start; i <= end; i++) {
			char c = source[i];
			if (c == '/' && i < end && (source[i + 1] == '/' || source[i + 1] == '*')) {
				boolean block = source[i + 1] == '*';
				i += 2;
				while (i <= end && (block ? !(source[i - 1] == '*' && source[i] == '/') : source[i] != '\n')) {
					i++;
				}
			} else if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
