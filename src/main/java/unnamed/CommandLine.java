package unnamed;

/**
 * Builds arguments of command lines for external programs.
 */
public final class CommandLine
{
	private CommandLine()
	{
	}

	/**
	 * Puts an argument in double quotes, escaping the quotes and the
	 * backslashes before them that it contains.
	 *
	 * @param onlyIfNeeded quote only if the argument is empty or holds white
	 *        space or a double quote
	 */
	public static String quote(String argument, boolean onlyIfNeeded)
	{
		if (onlyIfNeeded && !argument.isEmpty() && !needsQuotes(argument))
			return argument;
		StringBuilder quoted = new StringBuilder(argument.length() + 2);
		quoted.append('"');
		int backslashes = 0;
		for (int i = 0; i < argument.length(); i++)
		{
			char c = argument.charAt(i);
			if (c == '\\')
			{
				backslashes++;
				continue;
			}
			// backslashes before a quote are doubled, and the quote escaped
			appendBackslashes(quoted, c == '"' ? backslashes * 2 + 1 : backslashes);
			backslashes = 0;
			quoted.append(c);
		}
		// backslashes before the closing quote are doubled
		appendBackslashes(quoted, backslashes * 2);
		quoted.append('"');
		return quoted.toString();
	}

	private static boolean needsQuotes(String argument)
	{
		for (int i = 0; i < argument.length(); i++)
		{
			char c = argument.charAt(i);
			if (Character.isWhitespace(c) || c == '"')
				return true;
		}
		return false;
	}

	private static void appendBackslashes(StringBuilder builder, int count)
	{
		for (int i = 0; i < count; i++)
			builder.append('\\');
	}
}
