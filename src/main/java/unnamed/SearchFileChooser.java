/*
 * Turns the encoding chooser into a search dialog over files and directories. It adds a pattern
 * box, a plain/regex mode box, four option checkboxes and an editable line box to the superclass
 * options panel, and the getters read those controls directly. When the dialog becomes visible,
 * clipboard text goes into the pattern box and is selected. addNotify hooks the pattern editor's
 * keys. Labels come from a string table decoded in two passes when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class SearchFileChooser extends EncodingFileChooser {

    /**
     * Values stored in the IndexedItem entries of modeBox and returned by getModeIndex.
     */
    public static final int MODE_PLAIN = 0;
    public static final int MODE_REGEX = 1;

    private PathComboBox patternBox;
    private JCheckBox caseSensitiveBox;
    private JCheckBox wholeWordBox;
    private JCheckBox wrapAroundBox;
    private JCheckBox recursiveBox;
    private JComboBox<String> lineBox;
    private JComboBox<IndexedItem> modeBox;

    public SearchFileChooser(Component parent) {
        // With null action labels and no charset options, the superclass adds no radio group or
        // encoding controls, so only the controls built below are added here.
        super(DialogType.SEARCH, parent, null, null, null,
              EnumSet.noneOf(CharsetOption2.class),
              EnumSet.of(ChooserOption.HELP_BUTTON));
        // Allows a directory as well as a file to be chosen.
        setFileSelectionMode(FILES_AND_DIRECTORIES);
        FormPanel panel = getOptionsPanel();

        String label = STRINGS[7];
        panel.addLabel(label, 34329);
        patternBox = new PathComboBox(true, STRINGS[10]);
        panel.add(new ComponentWrapper(patternBox), 33819);

        panel.addLabel(STRINGS[0], 34329);
        modeBox = new AdaptiveComboBox<IndexedItem>(STRINGS[1]);
        modeBox.addItem(new IndexedItem(MODE_PLAIN, STRINGS[9]));
        modeBox.addItem(new IndexedItem(MODE_REGEX, STRINGS[3]));
        panel.add(modeBox, 32793);

        // Case sensitivity starts checked. Whole word, wrap around and recursive start unchecked.
        caseSensitiveBox = new JCheckBox(STRINGS[12], true);
        panel.add(caseSensitiveBox, 33817);
        wholeWordBox = new JCheckBox(STRINGS[8], false);
        panel.add(wholeWordBox, 33817);
        wrapAroundBox = new JCheckBox(STRINGS[13], false);
        panel.add(wrapAroundBox, 33817);
        recursiveBox = new JCheckBox(STRINGS[4], false);
        panel.add(recursiveBox, 32793);

        panel.addLabel(STRINGS[14], 33817);
        lineBox = new AdaptiveComboBox<String>(STRINGS[6]);
        lineBox.addItem(STRINGS[5]);
        lineBox.addItem(STRINGS[2]);
        lineBox.addItem(STRINGS[11]);
        // Preselects the third entry, STRINGS[11]. The box is editable, so any value can also be
        // typed.
        lineBox.setSelectedIndex(2);
        lineBox.setEditable(true);
        panel.add(lineBox, 33819);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Runs after super.addNotify and adds one EnterKeyListener for this chooser to the pattern
        // editor on each call.
        patternBox.getEditor().getEditorComponent()
                .addKeyListener(new EnterKeyListener(this));
    }

    /**
     * Returns the selected mode index - {@link #MODE_PLAIN} or
     * {@link #MODE_REGEX}.
     *
     * @return index
     */
    public int getModeIndex() {
        return ComboUtil.getSelectedItem(modeBox).index;
    }

    public int getLineNumber() {
        // The editable box's text is parsed as an int. "42" returns 42, while "abc", "12.5" or a
        // blank entry leaves -1.
        String input = ComboUtil.getSelectedText(lineBox);
        int result = -1;
        try {
            result = Integer.parseInt(input);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    public boolean isRecursive() {
        return recursiveBox.isSelected();
    }

    public String getPattern() {
        return patternBox.getText();
    }

    public boolean isWholeWord() {
        return wholeWordBox.isSelected();
    }

    public boolean isCaseSensitive() {
        return caseSensitiveBox.isSelected();
    }

    public boolean isWrapAround() {
        return wrapAroundBox.isSelected();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Runs only on show. Clipboard text, when present, replaces the pattern, and the editor
        // then gets focus with all its text selected, so typing overwrites it.
        if (visible) {
            String clipboard = ClipboardUtil.getClipboardText(getToolkit());
            if (clipboard != null)
                patternBox.setSelectedItem(clipboard);
            patternBox.getEditor().getEditorComponent().requestFocusInWindow();
            ((JTextField) patternBox.getEditor().getEditorComponent()).selectAll();
        }
    }

    public void clearPattern() {
        patternBox.clearText();
    }

    private static final String[] STRINGS;
    static {
        String[] strings = new String[15];
        int i = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\f';
        int pos = -1;
        // The first pass decodes chunks with key 127, starting from chunk length 12. After its
        // data runs out, everything resets and the second pass uses key 52, starting from chunk
        // length 21. Each chunk is followed by a char holding the next chunk's length.
        outer:
        while (true) {
            int key = 127;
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
                        // This leaves only the switch, so the next chunk is decoded with key 52.
                        break;
                    }
                    // STRINGS is assigned once, after the second pass ends.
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
                    chunkLength = '\u0015';
                    pos = -1;
                    break;
                }
                key = 52;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    private static char[] toChars(String chars) {
        char[] array = chars.toCharArray();
        // A one-char chunk gets an extra XOR with 0x1B.
        if (array.length < 2)
            array[0] ^= 0x1B;
        return array;
    }

    private static String decodeString(int code, char[] data) {
        for (int i = 0, n = data.length; i < n; i++) {
            // With key 127 (0x7F), position 0 XORs by 0x7F ^ 0x58 = 0x27. With key 52 (0x34), it
            // XORs by 0x6C.
            data[i] = (char) (data[i] ^ (code ^ getMask(i)));
        }
        return new String(data).intern();
    }

    private static int getMask(int i) {
        // The mask cycles every seven positions, so position 7 reuses 0x58.
        switch (i % 7) {
        case 0:
            return 0x58;
        case 1:
            return 0x6D;
        case 2:
            return 0x5B;
        case 3:
            return 0x16;
        case 4:
            return 0x79;
        case 5:
            return 0x5E;
        default:
            return (int) 0x1B;
        }
    }

}
