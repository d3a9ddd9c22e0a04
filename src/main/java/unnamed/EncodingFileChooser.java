package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.nio.charset.Charset;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

public class EncodingFileChooser extends FileChooserImpl {

    public EncodingFileChooser(DialogType type, Component parent,
            String dialogTitle, String[] actionLabels, String selectedLabel,
            String chooserActionLabel, EnumSet<CharsetOption2> encodingFlags,
            EnumSet<ChooserOption> styleFlags) {
        super(type, parent, dialogTitle, styleFlags);
        FormPanel panel = getOptionsPanel();
        boolean encoding = encodingFlags.contains(
                CharsetOption2.BIN_TEXT_CHOICE);
        boolean charset = encodingFlags.contains(CharsetOption2.CHARSET_CHOICE);
        boolean language = encodingFlags.contains(
                CharsetOption2.LANGUAGE_CHOICE);

        if (actionLabels != null) {
            panel.addLabel(chooserActionLabel, 34329);
            optionGroup = new ButtonGroup();
            for (int i = 0; i < actionLabels.length; i++) {
                JRadioButton radioButton = new JRadioButton(actionLabels[i],
                      actionLabels[i].equals(selectedLabel));
                radioButton.setMargin(new Insets(0, 0, 0, 0));
                radioButton.setActionCommand(actionLabels[i]);
                optionGroup.add(radioButton);
                // The last button keeps the row open when further choices follow
                int gridWidth = (i + 1 >= actionLabels.length && (language || charset))
                      ? 0 : 1024;
                panel.add(radioButton, 0x8019 | gridWidth);
            }
        }

        if (encoding) {
            panel.addLabel(STRINGS[7], 33817);
            ButtonGroup group = new ButtonGroup();
            final ActionListener listener = event -> {
                if (charsetBox == null)
                    return;
                charsetBox.setEnabled(binaryButton.isSelected());
                updateBomState();
            };

            binaryButton = new JRadioButton(STRINGS[6], true);
            binaryButton.setMargin(new Insets(0, 0, 0, 0));
            group.add(binaryButton);
            FormPanel charsetRow = new FormPanel();
            charsetRow.add(binaryButton,
                  0x8818 | (!charset && !language ? 0 : 1024));

            textButton = new JRadioButton(STRINGS[1], false);
            textButton.setMargin(new Insets(0, 0, 0, 0));
            group.add(textButton);
            charsetRow.add(textButton,
                  0x8019 | (!charset && !language ? 0 : 1024));

            binaryButton.addActionListener(listener);
            textButton.addActionListener(listener);

            panel.add(charsetRow, 33817);
        }

        if (charset) {
            String label = STRINGS[2];
            panel.addLabel(label, 33817);
            charsetBox = new AdaptiveComboBox<CharsetOption>(label);
            panel.add(charsetBox,
                    0x8019 | (language && type != DialogType.SAVE ? 0 : 1024));
            fillCharsetBox(charsetBox);
            if (type == DialogType.SAVE) {
                bomCheckBox = new JCheckBox(STRINGS[3]);
                panel.add(bomCheckBox,
                        0x8019 | (language ? 0 : 1024));
            }
            if (bomCheckBox != null) {
                charsetBox.addItemListener(event -> {
                    if (event.getStateChange() != ItemEvent.SELECTED)
                        return;
                    updateBomState();
                });
            }
            updateBomState();
        }

        if (language) {
            String label = STRINGS[4];
            panel.addLabel(label, 33817);
            languageBox = new AdaptiveComboBox<String>(label);
            languageBox.setMaximumRowCount(10);
            panel.add(languageBox, 33817);
            languageBox.addItem(STRINGS[5]);
            for (int i = 0, n = ActionTypes.getCount(); i < n; ++i) {
                languageBox.addItem(ActionTypes.getName(i));
            }
        }

        if (!encodingFlags.contains(CharsetOption2.NO_LANGUAGE_FILTERS)) {
            boolean wide = encodingFlags.contains(CharsetOption2.WIDE_FILTERS);
            addChoosableFileFilter(ExtensionFilter.forType(-2));
            for (int i = 0, n = ActionTypes.getCount(); i < n; ++i) {
                if (i == 8)
                    continue;
                addChoosableFileFilter(wide ? ExtensionFilter.wideForType(i)
                        : ExtensionFilter.forType(i));
            }
        }
        setFileFilter(getAcceptAllFileFilter());
    }

    public EncodingFileChooser(DialogType type, Component parent,
            String[] actionLabels, String selectedLabel,
            String chooserActionLabel, EnumSet<CharsetOption2> encodingFlags,
            EnumSet<ChooserOption> styleFlags) {
        this(type, parent, STRINGS[0], actionLabels,
              selectedLabel, chooserActionLabel, encodingFlags, styleFlags);
    }

    private ButtonGroup optionGroup;
    private JRadioButton binaryButton;
    private JRadioButton textButton;
    private JComboBox<CharsetOption> charsetBox;
    private JCheckBox bomCheckBox;
    private JComboBox<String> languageBox;

    private static void fillCharsetBox(JComboBox<CharsetOption> itemBox) {
        for (CharsetOption item : CharsetUtils.getCharsetOptions()) {
            itemBox.addItem(item);
        }
    }

    public boolean isBomChecked() {
        if (bomCheckBox == null)
            return false;
        return bomCheckBox.isSelected();
    }

    public Charset resolveCharset(Charset defaultChoice) {
        if (charsetBox == null) {
            return defaultChoice != null ? defaultChoice : Settings.getDefaultCharset();
        }
        return ComboUtil.getSelectedItem(charsetBox).resolveCharset(defaultChoice);
    }

    public int getLanguageIndex() {
        if (languageBox == null)
            return -1;
        return languageBox.getSelectedIndex() - 1;
    }

    public Charset getSelectedCharset() {
        if (charsetBox == null)
            return null;
        return ComboUtil.getSelectedItem(charsetBox).getCharset();
    }

    public String getSelectedOption() {
        return optionGroup.getSelection().getActionCommand();
    }

    public boolean isBinarySelected() {
        return binaryButton.isSelected();
    }

    public void setCharset(Charset charset, boolean bom) {
        charsetBox.setSelectedItem(new CharsetOption(charset));
        if (bomCheckBox != null)
            bomCheckBox.setSelected(bom);
    }

    public void setFilterIndex(int index) {
        if (index < 0 || index == 8) {
            setFileFilter(getAcceptAllFileFilter());
        } else {
            setFileFilter(ExtensionFilter.forType(index));
        }
    }

    public void setOptionSelected(boolean select) {
        ComboUtil.setGroupSelected(optionGroup, select);
    }

    public void selectOption(String actionCommand) {
        ComboUtil.selectByCommand(optionGroup, actionCommand);
    }

    public void setBinarySelected(boolean binary) {
        if (binary) {
            binaryButton.setSelected(true);
        } else {
            textButton.setSelected(true);
        }
    }

    private void updateBomState() {
        if (bomCheckBox == null)
            return;
        if (!charsetBox.isEnabled()) {
            bomCheckBox.setEnabled(false);
            return;
        }
        Charset ch = ComboUtil.getSelectedItem(charsetBox).resolveCharset(null);
        bomCheckBox.setEnabled(CharsetUtils.getBom(ch) != null);
    }

    private static final String[] STRINGS;
    static {
        String[] strings = new String[8];
        int i = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer:
        while (true) {
            int key = 108;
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
                    chunkLength = '\u0004';
                    pos = -1;
                    break;
                }
                key = 22;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    private static char[] toChars(String chars) {
        char[] array = chars.toCharArray();
        if (array.length < 2)
            array[0] ^= 0x24;
        return array;
    }

    private static String decodeString(int code, char[] data) {
        for (int i = 0, n = data.length; i < n; i++) {
            data[i] = (char) (data[i] ^ (code ^ getMask(i)));
        }
        return new String(data).intern();
    }

    private static int getMask(int i) {
        switch (i % 7) {
        case 0:
            return 0x31;
        case 1:
            return 0x45;
        case 2:
            return 0x1A;
        case 3:
            return 0x48;
        case 4:
            return 0x2A;
        case 5:
            return 0x34;
        default:
            return (int) 0x24;
        }
    }

}
