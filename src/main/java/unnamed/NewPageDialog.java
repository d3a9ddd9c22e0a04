package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class NewPageDialog extends SolsaVoDialog implements ActionListener {
    private JTextField nameField; //Name of new page field
    private JRadioButton addBefore;
    private JRadioButton addFirst;
    private JRadioButton addLast;
    private JCheckBox autoSave;

    final ManageFilesDialog owner;

    private static final String[] STRINGS;

    //Decodes the string table used by this dialog
    static {
        String[] strings = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0018';
        int pos = -1;
        outer: while (true) {
            int key = 76;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String decoded = decode(key, toChars(chunk));
                switch (phase) {
                    case 0:
                        strings[count++] = decoded;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 65;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    NewPageDialog(ManageFilesDialog owner) {
        super(owner, true);

        this.owner = owner;

        setTitle(STRINGS[11]);

        FormPanel form = new FormPanel();
        getContentPane().add(form);

        String noteLabel = STRINGS[7];
        form.addLabel(" " + noteLabel, 34305);

        nameField = new LabeledField(30, noteLabel);
        form.add(nameField, 3);

        addFirst = new JRadioButton(STRINGS[1]);
        form.add(addFirst, 33793);

        addBefore = new JRadioButton(STRINGS[8]);
        form.add(addBefore, 33793);

        addLast = new JRadioButton(STRINGS[4]);
        form.add(addLast, 32769);
        
        autoSave = new JCheckBox(STRINGS[2]);
        form.add(autoSave, 32769);

        ButtonGroup group = new ButtonGroup();
        group.add(addFirst);
        group.add(addBefore);
        group.add(addLast);

        form.addButtonRow(STRINGS[12], STRINGS[10],
                515, this);

        resetFields();

        form.finishLayout();

        pack();
    }

    public void actionPerformed(ActionEvent actionEvent) {
        String command = actionEvent.getActionCommand(); //Command from button

        if (command.equals(STRINGS[3])) {
            String name = nameField.getText();
            if (name.length() == 0) {
                //No name entered
                Dialogs.showWarning(this, STRINGS[0]);
                return;
            }
            if (owner.owner.names.containsKey(name)) {
                //Another page is using this name
                Dialogs.showWarning(this, STRINGS[13] + name + STRINGS[9]);
                return;
            }
            File tempFile; //File name for new page
            try {
                tempFile = File.createTempFile(STRINGS[5], STRINGS[14], owner.owner.directory);
            }
            catch (IOException e) {
                Dialogs.showWarning(this, STRINGS[6] + ExceptionMessages.messageOf(e));
                return;
            }
            ListItem2 item = new ListItem2(name, tempFile);

            //Add item to list
            owner.owner.items.add(0, item);
            owner.owner.names.put(name, item);
            ManageFilesDialog.refreshWindow(owner);

            //Add item to store
            boolean allowOverwrite = !addLast.isSelected();
            if (!owner.owner.store.addPage(name, tempFile, allowOverwrite, addFirst.isSelected(), autoSave.isSelected())) {
                //Unable to add
                FileUtils.deleteFile(tempFile, STRINGS[16]);
                owner.owner.names.remove(name);
                owner.owner.items.remove(item);
                ManageFilesDialog.refreshWindow(owner);
                owner.owner.store.update(owner.owner.itemsView());
                return;
            }

            //Everything OK
            setVisible(false);
        }
        else if (command.equals(STRINGS[15])) {
            setVisible(false);
        }
    }

    private void resetFields() {
        nameField.setText(""); //Clear name field
        addBefore.setSelected(true);
        autoSave.setSelected(true);
    }

    static void reset(NewPageDialog dialog) {
        dialog.resetFields();
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x14;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 64;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 126;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
