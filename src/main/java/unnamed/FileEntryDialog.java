/*
 * A modal dialog that either adds a new DataRow to tablePanel's table model or rewrites the text
 * of an existing row. editRecord chooses between add and edit mode and fills the fields, and
 * actionPerformed handles the confirm, cancel and browse commands by matching them against the
 * strings table. Browse opens a file chooser that is stored on tablePanel and reused on later
 * opens. The chooser's listener copies the chosen path into the name field or the extension field,
 * depending on directoryMode. The extension field and the check box exist only when
 * tablePanel.hasDetails is true, so other members check for null or for hasDetails before touching
 * them.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class FileEntryDialog extends SolsaVoDialog implements ActionListener {
    private static final String[] strings;
    private JTextField nameField;
    private JTextField extensionField;
    private JCheckBox appendExtCheck;
    /**
     * Row being edited, or null when the dialog adds a new row; editRecord sets it and the confirm
     * branch reads it.
     */
    private DataRow record;
    /**
     * Table index of record, passed to fireTableRowsUpdated so only that row is refreshed.
     */
    private int rowIndex;
    /**
     * Holds the forFile flag of the last browse command; the chooser listener reads it to pick the
     * target field, and the next browse compares it to decide whether filters must be rebuilt.
     */
    private boolean directoryMode;
    /**
     * True when, at the last check, the chooser's filter was TablePanel.linkTarget; used to
     * restore that choice when switching back from directory mode.
     */
    private boolean previousFilterAll;
    final TablePanel tablePanel;

    FileEntryDialog(TablePanel tablePanel,
      Window owner) {
        // The true argument makes the dialog modal.
        super(owner, true);
        this.tablePanel = tablePanel;
        buildLayout();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String s = evt.getActionCommand();
        String[] strings = FileEntryDialog.strings;
        // Confirm: with details, the extension text is appended straight after the name, and
        // strings[1] is added as well when the check box is cleared.
        if (s.equals(strings[9])) {
            String fileText = nameField.getText();
            if (tablePanel.hasDetails) {
                fileText += "" + extensionField.getText();
                if (!appendExtCheck.isSelected()) {
                    fileText += strings[1];
                }
            }
            // With no record a fresh DataRow goes to the model; otherwise the existing row object
            // is changed in place and only its row is repainted.
            if (record == null)
                tablePanel.tableModel.addItem(new DataRow(fileText,
                    true, null));
            else {
                DataRow.setText(record,fileText);
                tablePanel.tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
            }
            setVisible(false);
        }
        else if (s.equals(FileEntryDialog.strings[2])) {
            // Cancel hides the dialog without touching the model or the record.
            setVisible(false);
        }
        else if (s.startsWith(strings[0])) {
            // Any command starting with strings[0] is a browse request; forFile is true only for
            // the exact strings[12] command.
            boolean forFile = s.equals(strings[12]);
            // The chooser lives on tablePanel and is built once, so the listener below is attached
            // once and always writes into the fields of the dialog that created it.
            boolean created = tablePanel.fileChooser == null;
            if (created) {
                tablePanel.fileChooser = new FileChooserImpl(
                    DialogType.CHOOSE,
                    this, "", EnumSet.noneOf(ChooserOption.class), null);
                tablePanel.fileChooser.getDialog().setModal(true);
                tablePanel.fileChooser.setCurrentDirectory(AppState.getFile());
                tablePanel.fileChooser.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        String command = evt.getActionCommand();
                        if (command.equals(strings[3])) {
                            File selection = tablePanel.fileChooser.getSelectedFile();
                            // An empty selection leaves the fields and the chooser open as they
                            // are.
                            if (selection == null) return;
                            if (!directoryMode) {
                                nameField.setText(selection.getAbsolutePath());
                            }
                            else {
                                extensionField.setText(selection.getAbsolutePath());
                            }
                            tablePanel.fileChooser.setDialogVisible(false);
                        }
                    }
                });
            }
            if (!tablePanel.hasDetails || !forFile)
                tablePanel.fileChooser.setDialogTitle(tablePanel.label);
            else
                tablePanel.fileChooser.setDialogTitle(strings[7]);
            // Plain files can be picked only when hasDetails is true and forFile is false; both
            // other cases restrict selection to directories.
            tablePanel.fileChooser.setFileSelectionMode(!tablePanel.hasDetails
              ? JFileChooser.DIRECTORIES_ONLY
              : (forFile ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES));
            boolean oldFilterAll = previousFilterAll;
            // The user's filter is remembered only when the chooser already existed and its last
            // use was not in directory mode.
            if (tablePanel.hasDetails && !directoryMode &&
              !created)
                previousFilterAll = tablePanel.fileChooser.getFileFilter() ==
                  TablePanel.linkTarget;

            // Filters are rebuilt only on creation or on a mode switch, so reopening in the same
            // mode keeps the user's last filter. For example: created in file mode, linkTarget is
            // preselected; the user picks accept-all, then browses in directory mode
            // (previousFilterAll becomes false), then returns to file mode, and accept-all is
            // restored.
            if (directoryMode != forFile || created) {
                tablePanel.fileChooser.resetChoosableFileFilters();
                if (tablePanel.hasDetails && !forFile) {
                    tablePanel.fileChooser.addChoosableFileFilter(
                      TablePanel.linkTarget);
                    if (!created && !oldFilterAll) {
                        tablePanel.fileChooser.setFileFilter(
                          tablePanel.fileChooser.getAcceptAllFileFilter());
                    }
                    else
                        tablePanel.fileChooser.setFileFilter(TablePanel.linkTarget);
                }
            }

            // This must be set before the chooser is shown, because its listener reads
            // directoryMode when a selection is approved.
            directoryMode = forFile;
            tablePanel.fileChooser.setDialogVisible(true);
        }
    }

    /**
     * Add mode clears the fields and titles the dialog with strings[14]; edit mode loads columns 0
     * and 1 of the row. Either way the dialog is packed to fit.
     */
    public void editRecord(DataRow record, int rowIndex) {
        this.record = record;
        this.rowIndex = rowIndex;
        if (this.record == null) {
            setTitle(strings[14] + tablePanel.label);
            nameField.setText("");
            if (extensionField != null) {
                extensionField.setText("");
            }
        }
        else {
            setTitle(strings[16] + tablePanel.label);
            nameField.setText(this.record.getField(0));
            if (extensionField != null) {
                extensionField.setText(this.record.getField(1));
            }
            // The check box is selected unless column 2 equals strings[8]; in add mode it keeps
            // whatever state it had from the previous use.
            if (appendExtCheck != null) {
                appendExtCheck.setSelected(!strings[8].equals(
                  this.record.getField(2)));
            }
        }
        pack();
    }

    public void updateExtensionVisibility() {
        if (appendExtCheck == null) return;
        // Returns early when the visibility already matches tablePanel.expanded, which skips a
        // needless pack.
        if (appendExtCheck.isVisible() == tablePanel.expanded) return; 
        appendExtCheck.setVisible(tablePanel.expanded);
        pack();
    }

    /**
     * Runs once from the constructor, so hasDetails is read only at construction; the extension
     * row, the second browse button and the check box are created only when it is true.
     */
    private void buildLayout() {
        String[] strings = FileEntryDialog.strings;
        setTitle(strings[11] + tablePanel.label);
        FormPanel mainPanel = new FormPanel();
        getContentPane().add(mainPanel);

        String nameLabel = tablePanel.hasDetails ? strings[6] : strings[4];
        mainPanel.addLabel(nameLabel, 16896);
        nameField = new LabeledField(30, nameLabel);
        mainPanel.add(nameField, 650);
        mainPanel.addButton(strings[18], 641, this);
        if (tablePanel.hasDetails) {
            String extLabel = strings[15];
            mainPanel.addLabel(extLabel, 16896);
            extensionField = new LabeledField(30, extLabel);
            mainPanel.add(extensionField, 522);
            // Both browse buttons carry the strings[18] label; this one gets the strings[5]
            // command in place of its default.
            mainPanel.addButton(strings[18], 641, this
                ).setActionCommand(strings[5]);
            appendExtCheck = new JCheckBox(strings[10], true);
            mainPanel.add(appendExtCheck, 33281);
            // Applies the current expanded state to the new check box.
            updateExtensionVisibility();
        }
        mainPanel.addButtonRow(strings[17], 
          strings[13], 515, this);
        mainPanel.finishLayout();
    }

    // Decodes the string table.
    static {
        String[] decoded = new String[19];
        int count = 0;
        String s = "";
        int n = "".length();
        char step = '\006';
        int pos = -1;
        outer:
        while (true) {
            int seed = 113;
            pos++;
            String chunk = s.substring(pos, pos + step);
            int stage = -1;
            while (true) {
                String text = decode(seed, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += step) < n) {
                            step = s.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += step) < n) {
                            step = s.charAt(pos);
                            continue outer;
                        }
                        s = "";
                        n = "".length();
                        step = '\t';
                        pos = -1;
                        break;
                }
                seed = 26;
                pos++;
                chunk = s.substring(pos, pos + step);
                stage = 0;
            }
        }
        strings = decoded;
    }

    /**
     * Returns the characters of s; a one-character string also has its only character XORed with a
     * fixed value.
     */
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xe;
        }
        return chars;
    }

    /**
     * XORs each character in place with seed XOR a mask chosen by its index modulo 7, so the masks
     * repeat every seven characters; running it again on the output restores the input. The result
     * is interned.
     */
    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 27;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }
}
