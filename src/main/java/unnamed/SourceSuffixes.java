/*
 * Holds suffix and name strings decoded at class load and offers checks and getters over them.
 * hasSuffix tests two suffixes, stripSuffix removes one, the getters return fixed entries, and
 * getFilter builds an ExtensionFileFilter once and reuses it. primarySuffix and secondarySuffix
 * mirror two table entries for subclasses such as SourceFiles.
 */
package unnamed;

public class SourceSuffixes {

    /**
     * Equal to strings[0]; assigned when the table is complete.
     */
    protected static final String primarySuffix;

    /**
     * Equal to strings[2]; assigned together with primarySuffix.
     */
    protected static final String secondarySuffix;

    /**
     * Null until the first getFilter call, then returned on every later call.
     */
    private static ExtensionFileFilter cachedFilter;

    /**
     * Tries the two suffix tests in order and returns the shortened string for the first match. It
     * returns null when neither matches, so callers must handle null.
     */
    public static String stripSuffix(String string) {
        if (StringUtil.hasSuffix(string, strings[1])) {
            return string.substring(0, string.length() - strings[0].length());
        } else if (StringUtil.hasSuffix(string, strings[5])) {
            return string.substring(0, string.length() - strings[2].length());
        }
        return null;
    }

    public static String getDefaultName() {
        return strings[4];
    }

    public static String getAlternateName() {
        return strings[0];
    }

    public static String getThirdName() {
        return strings[7];
    }

    /**
     * Built lazily from strings[3] and strings[6], then cached.
     */
    public static ExtensionFileFilter getFilter() {
        if (cachedFilter != null) {
            return cachedFilter;
        }
        cachedFilter = new ExtensionFileFilter(strings[3], strings[6]);

        return cachedFilter;
    }

    /**
     * True when StringUtil.hasSuffix accepts either the primary or the secondary suffix.
     */
    public static boolean hasSuffix(String string) {
        return StringUtil.hasSuffix(string, strings[0]) || StringUtil.hasSuffix(string, strings[2]);
    }

    /**
     * Decoded strings, indexed in decode order.
     */
    private static final String[] strings;

    // Builds the string table from the packed data.
    static {
        // Decodes two segments of length-prefixed entries with different keys. It sets
        // primarySuffix and secondarySuffix only after the whole table is assigned, so both always
        // read final entries.
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0012';
        int position = -1;
        outer:
        while (true) {
            int key = 112;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        strings = decoded;
                        primarySuffix = strings[0];
                        secondarySuffix = strings[2];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '<';
                        position = -1;
                        break;
                }
                key = 29;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * A one-char chunk gets its char XORed before decoding.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x68;
        }
        return chars;
    }

    /**
     * XORs each char in place with the key XOR a seven-step cyclic mask and interns the result.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 112;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
