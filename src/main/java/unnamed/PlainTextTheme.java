/*
 * Defines a theme that sets only a name, the symbol 'P' and a caption, and answers both rendering
 * hooks with fixed strings whatever the input. Its four-entry string table is filled at class load
 * by two decoding passes over separate packed sources: the first pass uses key 102 and the second
 * key 76, and each starts with a chunk length of 22. Because count carries over between the
 * passes, the second pass's entries follow those of the first in the same array.
 */
package unnamed;

import java.nio.charset.Charset;

class PlainTextTheme extends ThemeBase {
    private static final String[] strings;

    // Decodes the masked string table from two packed sources with different keys.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0016';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(102, unmask(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        // Resetting pos to -1 and chunkLength restarts chunk parsing for the second source, while
        // count keeps advancing through the same array.
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0016';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(76, unmask(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    PlainTextTheme() {
        super();
        this.name = strings[3];
        this.symbol = 'P';
        this.caption = strings[1];
    }

    @Override
    protected String renderPlain(Settings settings, char[] chars, int position, String text) {
        return strings[2];
    }

    @Override
    protected String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text) {
        return strings[0];
    }

    // Single-character chunks carry an extra mask on their only character.
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 71;
                    break;
                case 4:
                    mask = 70;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 42;
                    break;
            }
            // Each character is XORed with the key combined with a mask that cycles every seven
            // positions; for example, position 8 takes the case 1 mask, 124, so with key 102 that
            // character is XORed with 102 ^ 124 = 26.
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
