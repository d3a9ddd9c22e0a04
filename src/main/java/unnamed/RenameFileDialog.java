package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class RenameFileDialog extends SolsaVoDialog {
    private Project entry;
    private JTextField nameField;

    private RenameFileDialog(Window owner, Project entry) {
        super(owner, true);
        this.entry = entry;
        buildLayout();
    }

    public static void show(Component anchor, Project entry) {
        RenameFileDialog dlg;
        Window w = ComboUtil.getWindow(anchor);
        if (w instanceof JFrame) {
            dlg = new RenameFileDialog(w, entry);
        } else if (w instanceof JDialog) {
            dlg = new RenameFileDialog(w, entry);
        } else {
            dlg = new RenameFileDialog(null, entry);
        }
        dlg.setLocationRelativeTo(anchor);
        dlg.setVisible(true);
    }

    private void handleAction(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(strings[7])) {
            String newName = nameField.getText();
            if (!newName.matches(strings[12])) {
                Dialogs.showWarning(this, strings[3]);
                return;
            }
            File oldFile = entry.getProjectFile();
            File parentDir = oldFile.getParentFile();
            if (parentDir == null) {
                Dialogs.showWarning(this, strings[10]);
                return;
            }
            File renamed = new File(parentDir, newName + Project.getExtension());
            boolean success = entry.rename(renamed, this);
            if (success) {
                if (!oldFile.equals(entry.getProjectFile())) {
                    boolean deleted = oldFile.delete();
                    if (!deleted) {
                        Dialogs.showNotice(this, strings[4] + oldFile.getAbsolutePath() + strings[1]);
                    } else {
                        FileEventDispatcher.fireFileClosed(oldFile);
                    }
                }
                dispose();
            }
        } else if (cmd.equals(strings[0])) {
            dispose();
        }
    }

    private void buildLayout() {
        String title = strings[6];
        setTitle(title);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        FormPanel form = new FormPanel();
        getContentPane().add(form);
        String label = strings[2] + entry.getName() + strings[9];
        form.addLabel(label, 34305);
        nameField = new LabeledField(strings[11]);
        form.add(nameField, 3);
        form.addButtonRow(strings[5], strings[8], 515, this::handleAction);
        form.finishLayout();
        pack();
    }

    private static final String[] strings;

    // Decodes the string table from two encoded chunks, each made of length-prefixed parts.
    static {
        String[] result = new String[13];
        int resCounter = 0;
        String currentStr = "";
        int len = "".length();
        char incr = '\u0006';
        int endPt = -1;
        outer: while (true) {
            int key = 20;
            endPt++;
            String encodedStr = currentStr.substring(endPt, endPt + incr);
            int stage = -1;
            while (true) {
                String decodedS = decode(key, toXorChars(encodedStr));
                switch (stage) {
                    case 0:
                        result[resCounter++] = decodedS;
                        if ((endPt += incr) < len) {
                            incr = currentStr.charAt(endPt);
                            break;
                        }
                        strings = result;
                        break outer;
                    default:
                        result[resCounter++] = decodedS;
                        if ((endPt += incr) < len) {
                            incr = currentStr.charAt(endPt);
                            continue outer;
                        }
                        currentStr = "";
                        len = "".length();
                        incr = '\u0010';
                        endPt = -1;
                        break;
                }
                key = 39;
                endPt++;
                encodedStr = currentStr.substring(endPt, endPt + incr);
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String source) {

            char[] chars = source.toCharArray();

            if (chars.length < 2)

                chars[0] ^= 10;

            return chars;

        }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
                case 0 -> 0x1A;
                case 1 -> 0x0C;
                case 2 -> 0x23;
                case 3 -> 0x63;
                case 4 -> 0x5B;
                case 5 -> 0x1E;
                default -> 0x0A;
            };
        }
        return new String(chars).intern();
    }

}
