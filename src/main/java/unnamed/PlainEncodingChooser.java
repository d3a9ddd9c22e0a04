/*
 * Shows a file chooser for adding files, with two radio choices, and reports whether the chosen
 * one is the label preselected at construction. With no charset options, the superclass builds no
 * binary/text, charset or language controls, but it still adds its extension filters. The string
 * table is decoded once, when the class loads, in two passes that use different keys.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

public class PlainEncodingChooser extends EncodingFileChooser {

    public PlainEncodingChooser(Component parent) {
        // STRINGS[0] is the selected label, so the button whose text equals it starts selected.
        // STRINGS[3] is the label placed before the pair.
        super(DialogType.ADD, parent, new String[] { STRINGS[1],
              STRINGS[2] }, STRINGS[0],
              STRINGS[3], EnumSet.noneOf(CharsetOption2.class),
              EnumSet.of(ChooserOption.SHOW_MESSAGE_BAR));
    }

    public boolean isPlainEncoding() {
        // Compares the chosen button's action command, which the superclass sets to its label,
        // with STRINGS[0].
        return getSelectedOption().equals(STRINGS[0]);
    }

    private static final String[] STRINGS;
    static {
        String[] strings = new String[4];
        int i = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        // Decodes in two passes. Phase -1 decodes the first data with key 27. When that data runs
        // out, data, length, chunkLength and pos reset, and the inner loop switches to key 112 and
        // phase 0 for the rest.
        outer:
        while (true) {
            int key = 27;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String decoded = decodeString(key, toChars(chunk));
                switch (phase) {
                case 0:
                    strings[i++] = decoded;
                    if ((pos += chunkLength) < length) {
                        chunkLength = data.charAt(pos);
                        // This break leaves only the switch, so the inner loop decodes the next
                        // chunk with key 112.
                        break;
                    }
                    STRINGS = strings;
                    break outer;
                default:
                    strings[i++] = decoded;
                    if ((pos += chunkLength) < length) {
                        chunkLength = data.charAt(pos);
                        continue outer;
                    }
                    data = "";
                    length = "".length();
                    chunkLength = '\b';
                    pos = -1;
                    break;
                }
                key = 112;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    private static char[] toChars(String chars) {
        char[] array = chars.toCharArray();
        // A one-char chunk gets an extra XOR with 0x79.
        if (array.length < 2)
            array[0] ^= 0x79;
        return array;
    }

    private static String decodeString(int code, char[] data) {
        for (int i = 0, n = data.length; i < n; i++) {
            // With code 27 (0x1B), position 0 XORs by 0x1B ^ 0x07 = 0x1C. The mask cycles every
            // seven positions.
            data[i] = (char) (data[i] ^ (code ^ getMask(i)));
        }
        return new String(data).intern();
    }

    private static int getMask(int i) {
        switch (i % 7) {
        case 0:
            return 0x07;
        case 1:
            return 0x45;
        case 2:
            return 0x7F;
        case 3:
            return 0x2A;
        case 4:
            return 0x1B;
        case 5:
            return 0x21;
        default:
            return (int) 0x79;
        }
    }

}
