package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class LilacColorTheme extends ThemeBase {
    private static SourceScanner sharedScanner = null;
    private static final String[] strings;

    // Decodes the masked string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        while (true) {
            pos++;
            String value = decode(103, unmask(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    LilacColorTheme() {
        super();
        this.name = strings[0];
        this.label = null;
        this.caption = strings[2];
        this.symbol = 'X';
        this.mnemonic = 'X';
        this.color = new Color(160, 130, 255);
        this.wrapLines = false;
        this.indentSize = 3;
        this.autoIndent = true;
    }

    @Override
    public SourceScanner getSharedScanner() {
        if (sharedScanner == null) {
            sharedScanner = new MarkupTokenizer();
        }
        return sharedScanner;
    }

    @Override
    protected String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text) {
        return strings[1];
    }

    // Single-character chunks carry an extra mask on their only character.
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
