package solsavo.viewer.presentation;

import java.util.Locale;

/**
 * How a field name is compared with the text of a node-type test.
 */
enum TestType
{
	/** The name equals the text. */
	EQ,
	/** The name contains the text, ignoring case. */
	CONTAINS;

	boolean test(String text, String name)
	{
		if (this == EQ)
			return name.equals(text);
		return name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
	}
}
