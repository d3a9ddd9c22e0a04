package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class GrayColorTheme extends ThemeBase {
    private static SourceScanner sharedScanner = null;
    private static final String[] strings;

    // Decodes the masked string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        while (true) {
            pos++;
            String value = decode(123, unmask(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    GrayColorTheme() {
        super();
        String[] values = strings;
        this.name = values[0];
        int enabled = 1;
        int index = 2;
        this.label = values[index];
        this.caption = values[1];
        this.symbol = 'V';
        this.mnemonic = 'V';
        this.color = new Color(202, 202, 202);
        this.wrapLines = enabled != 0;
        this.indentSize = 3;
        this.autoIndent = enabled != 0;
    }

    @Override
    public SourceScanner getSharedScanner() {
        if (sharedScanner == null) {
            sharedScanner = new GrayThemeSettings();
        }
        return sharedScanner;
    }

    @Override
    public Tokenizer createTokenizer() {
        return new GrayThemeSettings();
    }

    @Override
    protected String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text) {
        return CharsetTextRendererD.render(settings, chars, position, text);
    }

    // Single-character chunks carry an extra mask on their only character.
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x21;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
