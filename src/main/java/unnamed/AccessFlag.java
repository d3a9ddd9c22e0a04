package unnamed;

import java.util.Locale;

/** A modifier of a declaration in source. */
public enum AccessFlag
{
	PUBLIC, PROTECTED, PRIVATE, STATIC, FINAL, ABSTRACT, SYNCHRONIZED, NATIVE, TRANSIENT,
	VOLATILE, STRICTFP, DEFAULT, SEALED, NON_SEALED;

	/** The modifier that the token spells, or null if it is none. */
	public static AccessFlag fromToken(ConstantPoolEntry token, char[] source)
	{
		String text = token.getText(source).replace('-', '_').toUpperCase(Locale.ROOT);
		for (AccessFlag flag : values()) {
			if (flag.name().equals(text)) {
				return flag;
			}
		}
		return null;
	}
}
