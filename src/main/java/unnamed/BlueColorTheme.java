package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class BlueColorTheme extends ThemeBase {
    private static SourceScanner sharedScanner = null;
    private static final String[] strings;

    // Decodes the masked string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        while (true) {
            pos++;
            String value = decode(88, unmask(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    BlueColorTheme() {
        super();
        this.foldBlocks = true;
        String[] values = strings;
        this.name = values[2];
        int enabled = 1;
        this.matchBraces = enabled != 0;
        int index = 0;
        this.label = values[index];
        this.caption = values[enabled];
        this.symbol = 'O';
        this.mnemonic = 'o';
        this.color = new Color(140, 140, 225);
        this.indentSize = 3;
        this.autoIndent = enabled != 0;
    }

    @Override
    public SourceScanner getSharedScanner() {
        if (sharedScanner == null) {
            sharedScanner = new BlueThemeSettings(null);
        }
        return sharedScanner;
    }

    @Override
    public String getLabel(Settings settings) {
        if (settings.hasOption(65)) {
            return this.label;
        }
        return null;
    }

    @Override
    public Tokenizer createTokenizer() {
        return new BlueThemeSettings(null);
    }

    @Override
    protected String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text) {
        return CharsetTextRendererB.render(settings, chars, position, charset, text);
    }

    // Single-character chunks carry an extra mask on their only character.
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x41;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 111;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
