package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class RedColorTheme extends ThemeBase {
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
            String value = decode(83, unmask(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    RedColorTheme() {
        super();
        this.foldBlocks = true;
        String[] values = strings;
        this.name = values[0];
        int enabled = 1;
        this.matchBraces = enabled != 0;
        int index = 2;
        this.caption = values[1];
        this.symbol = '+';
        this.mnemonic = 'C';
        this.label = values[index];
        this.color = new Color(225, 90, 90);
        this.indentSize = 3;
        this.autoIndent = enabled != 0;
    }

    @Override
    public SourceScanner getSharedScanner() {
        if (sharedScanner == null) {
            sharedScanner = new DefaultThemeSettings(null);
        }
        return sharedScanner;
    }

    @Override
    public Tokenizer createTokenizer() {
        return new DefaultThemeSettings(null);
    }

    @Override
    protected String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text) {
        return CharsetTextRenderer.render(settings, chars, position, charset, text);
    }

    // Single-character chunks carry an extra mask on their only character.
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 93;
                    break;
                case 4:
                    mask = 12;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
