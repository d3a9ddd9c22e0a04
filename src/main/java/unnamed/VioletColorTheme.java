package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class VioletColorTheme extends ThemeBase {
    private static SourceScanner sharedScanner = null;
    private static final String[] strings;

    // Decodes the masked string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        while (true) {
            pos++;
            String value = decode(8, unmask(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    VioletColorTheme() {
        super();
        this.name = strings[0];
        this.label = "";
        this.caption = strings[1];
        this.symbol = 'y';
        this.mnemonic = 'P';
        this.color = new Color(170, 140, 255);
        this.wrapLines = false;
        this.indentSize = 6;
        this.autoIndent = false;
        this.whitespaceSensitive = true;
    }

    @Override
    public SourceScanner getSharedScanner() {
        if (sharedScanner == null) {
            sharedScanner = new ScriptLexer();
        }
        return sharedScanner;
    }

    @Override
    protected String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text) {
        return CharsetTextRendererC.render(settings, chars, position, text);
    }

    // Single-character chunks carry an extra mask on their only character.
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3e;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 24;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
