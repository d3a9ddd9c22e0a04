/*
 * Defines a FormatType whose text form is a single label string, built once in the static
 * initializer and returned unchanged by each toString call.
 */
package unnamed;

class PlainToken extends FormatType
{
	private static final String label;
	PlainToken()
	{
		super();
	}

	@Override
	public String toString()
	{
		return label;
	}

	/**
	 * Returns the characters of s, XORing the first one with a fixed mask when s has a single
	 * character.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x18;
		}
		return chars;
	}

	// decodes an encoded string literal
	private static String decryptString(int key, char[] chars) {
		// XORs each character with the key and then with one of seven fixed values chosen by its
		// position modulo 7, and returns the interned result.
		int xorStep = 52;
		int i = 0;
		while (chars.length > i) {
			char ch =(char) (chars[i] ^ key);
			switch (i%7) {
				case 0:
					ch  ^= xorStep + 29;
					break;
				case 1:
					ch  ^= xorStep + 51;
					break;
				case 2:
					ch  ^= xorStep + -8;
					break;
				case 3:
					ch  ^= xorStep + 75;
					break;
				case 4:
					ch  ^= xorStep + 55;
					break;
				case 5:
					ch  ^= xorStep + 64;
					break;
				default:
					ch  ^= xorStep + -28;
			}
			chars[i++] = ch;
		}
		return new String(chars).intern();
	}
    static {
		String data = decryptString(54, toXorChars(""));
		label = data;
	}
}
