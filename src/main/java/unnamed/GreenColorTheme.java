package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class GreenColorTheme extends ThemeBase {
    private static SourceScanner sharedScanner = null;
    private static final String[] strings;

    // Decodes the masked string table from two packed sources with different keys.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(36, unmask(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = ""
                .length();
        chunkLength = 'K';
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

    GreenColorTheme() {
        super();
        this.name = strings[1];
        this.label = strings[3];
        this.caption = strings[0];
        this.symbol = 'J';
        this.mnemonic = 'J';
        this.color = new Color(110, 235, 110);
        this.alias = strings[2];
        this.indentSize = 3;
        this.autoIndent = true;
    }

    @Override
    public SourceScanner getSharedScanner() {
        if (sharedScanner == null) {
            sharedScanner = new JavaTokenizer();
        }
        return sharedScanner;
    }

    @Override
    public Tokenizer createTokenizer() {
        return new JavaTokenizer();
    }

    @Override
    protected ThemeHandle getThemeHandle() {
        return ThemeRegistry.getHandle();
    }

    @Override
    protected String renderCharset(Settings settings, char[] chars, int position, Charset charset, String text) {
        return null;
    }

    @Override
    protected String renderPlain(Settings settings, char[] chars, int position, String text) {
        return null;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    // Single-character chunks carry an extra mask on their only character.
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x13;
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
                    mask = 30;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
