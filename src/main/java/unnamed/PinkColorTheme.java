/*
 * Defines a theme whose constructor sets a name, a symbol and mnemonic of '?' and a pink display
 * colour, and whose two rendering overrides return fixed entries from a string table built once
 * when the class loads. The static initializer fills that three-entry table by cutting the packed
 * text into chunks and passing each through unmask and then decode with key 58. The constructor
 * and both render methods only read the finished table, so they depend on class initialization
 * having completed.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class PinkColorTheme extends ThemeBase {
    private static final String[] strings;

    // Decodes the masked string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk length is given here; each later length is read from the character
        // just after the previous chunk, which is why pos is advanced once more before each
        // substring.
        char chunkLength = ':';
        int pos = -1;
        while (true) {
            pos++;
            String value = decode(58, unmask(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    PinkColorTheme() {
        super();
        this.name = strings[2];
        this.symbol = '?';
        this.mnemonic = '?';
        this.color = new Color(235, 175, 175);
    }

    @Override
    protected String renderPlain(Settings settings, char[] chars, int position, String text) {
        // All arguments are ignored: the result is always table entry 0, while renderCharset below
        // always returns entry 1.
        return strings[0];
    }

    @Override
    protected String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text) {
        return strings[1];
    }

    // Single-character chunks carry an extra mask on their only character.
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x40;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 111;
                    break;
                case 4:
                    mask = 109;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
