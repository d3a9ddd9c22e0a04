/*
 * Builds a Resource by passing three string constants to ResourceFactory.create. The constants are
 * stored XOR-encoded and decoded once during class initialization: decodeStrings runs decodeChars
 * and then decodeString on each entry, replacing it in place.
 */
package unnamed;

public class DefaultFactory {

    public static Resource create() {
    	// The arguments are taken in the order 1, 2, 0, not in array order.
    	return ResourceFactory.create(strings[1], strings[2], strings[0]);
    }
    
    /**
     * decodeStrings loops over the key array, so each literal needs its key at the same index.
     */
    private static final String[] strings = decodeStrings(new String[]{"¬Ù!¥xåÝ", "Ù+ét{÷Ú»", ""
			}, new int[]{70, 157, 60});

    private static char[] decodeChars(String s) {
        char r[] = s.toCharArray();
        if (r.length < 2) {
            // Only one-character strings get this extra XOR before the positional pass; longer
            // ones go through unchanged.
            r[0] ^= 121;
        }
        return r;
    }

    // XOR-decodes an obfuscated string constant
    private static String decodeString(int key, char[] r) {
        int len = r.length, i = 0;
        while (len > i) {
            // The mask cycles through seven constants by position; for example, index 8 gives 8 %
            // 7 = 1, so it uses key ^ 101. Applying the same pass again restores the input,
            // because XOR undoes itself.
            switch (i % 7) {
                case 0:
                    r[i] ^= (key ^ 13);
                    break;
                case 1:
                    r[i] ^= (key ^ 101);
                    break;
                case 2:
                    r[i] ^= (key ^ 38);
                    break;
                case 3:
                    r[i] ^= (key ^ 84);
                    break;
                case 4:
                    r[i] ^= (key ^ 108);
                    break;
                case 5:
                    r[i] ^= (key ^ 67);
                    break;
                default:
                    r[i] ^= (key ^ 121);
                    break;
            }
            i++;
        }
        return new String(r).intern();
    }

    private static String[] decodeStrings(String r[], int key[]) {
        int len = key.length, i = 0;
        while (len > i) {
            r[i] = decodeString(key[i], decodeChars(r[i]));
            i = i + 1;
        }
        return r;
    }


}
