/*
 * Configures a FormatType with type id 3, a description and a table of eight field values keyed by
 * their numeric ids. Every text value, and the string toString returns, comes by index from a
 * table built in the static initializer.
 */
package unnamed;

class TokenRegistry extends FormatType
{
	TokenRegistry()
	{
		super();
		// typeId, description and fieldValues are inherited, and this code assumes the superclass
		// constructor has already left fieldValues as a usable map.
		typeId = 3;
		description = STRINGS[4];
		// Registers keys 94 to 100 and 102, with 101 absent. Each map key equals the id passed to
		// its FieldValue, so a lookup key and the stored id always agree.
		fieldValues.put(Integer.valueOf(94), new FieldValue(94, STRINGS[7]));
		fieldValues.put(Integer.valueOf(96), new FieldValue(96, STRINGS[1]));
		fieldValues.put(Integer.valueOf(95), new FieldValue(95, STRINGS[3]));
		fieldValues.put(Integer.valueOf(97), new FieldValue(97, STRINGS[9]));
		fieldValues.put(Integer.valueOf(99), new FieldValue(99, STRINGS[5]));
		fieldValues.put(Integer.valueOf(98), new FieldValue(98, STRINGS[8]));
		fieldValues.put(Integer.valueOf(100), new FieldValue(100, STRINGS[0]));
		fieldValues.put(Integer.valueOf(102), new FieldValue(102, STRINGS[2]));
	}

	@Override
	public String toString()
	{
		return STRINGS[6];
	}

	/**
	 * Returns the characters of s, XORing the first one with a fixed mask when s has a single
	 * character.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x55;
		}
		return chars;
	}

	// decodes an encoded string literal
	private static String decryptString(int key, char[] chars) {
		// XORs each character with the key and then with one of seven fixed values chosen by its
		// position modulo 7, and returns the interned result.
		int xorStep = 85;
		int i = 0;
		while (chars.length > i) {
			char ch =(char) (chars[i] ^ key);
			switch (i%7) {
				case 0:
					ch  ^= xorStep + -54;
					break;
				case 1:
					ch  ^= xorStep + -7;
					break;
				case 2:
					ch  ^= xorStep + -48;
					break;
				case 3:
					ch  ^= xorStep + -9;
					break;
				case 4:
					ch  ^= xorStep + 13;
					break;
				case 5:
					ch  ^= xorStep + -24;
					break;
				default:
					ch  ^= xorStep + 0;
			}
			chars[i++] = ch;
		}
		return new String(chars).intern();
	}
    /**
     * Ten entries; indices 0 through 9 are each used once, by the constructor and toString.
     */
    private static final String[] STRINGS;
    static {
		String[] strings = new String[10];
		int packetIndex = 0;
		String data = "";
		int end = data.length() - 0;
		int xorStep = 3;
		int xorIndex = -1;
		outer:
		do {
			int xorKey = 11;
			xorIndex++;
			String encodedStrPart = data.substring(xorIndex, xorIndex + xorStep);
			int currentState = -1;
			do {
				int previousState = currentState;
				String str = decryptString(xorKey, toXorChars(encodedStrPart));
				switch (currentState) {
					case 0:
						strings[packetIndex++] = str;
						xorIndex += xorStep;

						if (xorIndex < end) {
							xorStep = data.charAt(xorIndex);
							break;
						} else {
							STRINGS = strings;
							break outer;
						}
					default:
						strings[packetIndex++] = str;
						xorIndex += xorStep;

						if (xorIndex < end) {
							xorStep = data.charAt(xorIndex);
							continue outer;
						}

						data = "";
						end = data.length() - 0;
						xorStep = 3;
						xorIndex = -1;
				}
				xorKey = 17;
				xorIndex++;
				encodedStrPart = data.substring(xorIndex, xorIndex + xorStep);
				currentState = 0;
			} while (true);
		} while (true);
	}
}
