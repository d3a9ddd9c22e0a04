package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class ManageFilesDialog extends SolsaVoDialog implements ActionListener {
    private DefaultListModel<ListItem2> listModel;
    private DropIndicatorList<ListItem2> fileList;
    private ButtonBar toolBar;
    private NewPageDialog detailDialog;
    final FileManager owner;

    public ManageFilesDialog(FileManager manager, JDialog parent) {
        super(parent);
        owner = manager;
        buildUi();
    }

    public ManageFilesDialog(FileManager manager, JFrame parent) {
        super(parent);
        owner = manager;
        buildUi();
    }

    public void actionPerformed(ActionEvent ev) {
        String command = ev.getActionCommand();
        if (command.equals(strings[5])) {
            dispose();
        } else if (command.equals(strings[4])) {
            showDetailDialog(null);
        } else if (command.equals(strings[8])) {
            Collections.sort(owner.items);
            refreshList();
            owner.view.refresh(owner.itemsView());
        } else if (command.equals(strings[15])) {
            int idx = fileList.getSelectedIndex();
            ListItem2 item = listModel.getElementAt(idx);
            String targetName = item.getName();
            String msg = strings[16] + targetName + strings[0];
            if (Dialogs.showQuestion(this, msg, strings[10], strings[11], strings[3]).getOption() != 0) return;
            File f = item.getFile();
            if (f.exists() && !f.delete()) {
                Dialogs.showWarning(this, strings[1] + f.getAbsolutePath() + strings[13]);
                return;
            }
            listModel.remove(idx);
            owner.names.remove(item.getName());
            owner.items.remove(item);
            owner.view.refresh(owner.itemsView());
        } else if (command.equals(strings[9])) {
            int sel = fileList.getSelectedIndex();
            ListItem2 item = listModel.getElementAt(sel);
            if (item != null) {
                owner.view.open(item.getFile());
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        owner.manageDialog = null;
    }

    public void buildUi() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(strings[7]);
        FormPanel form = new FormPanel();
        getContentPane().add(form);
        fileList = new ReorderList(this, strings[14]);
        listModel = new DefaultListModel<>();
        fileList.setModel(listModel);
        refreshList();
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileList.addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) return;
            updateButtons(fileList.getSelectedIndex() != -1);
        });
        ScrollWrapper sp = new ScrollWrapper(fileList, 15, 1);
        form.addSpanning(sp, 542, 3);
        toolBar = form.addButtonBar(strings[2], 1, this, 16913);
        form.addButtonRow(strings[3], strings[3], 515, this);
        form.finishLayout();
        pack();
        updateButtons(false);
    }

    public void showDetailDialog(Component anchor) {
        if (detailDialog == null) {
            detailDialog = new NewPageDialog(this);
        }
        if (anchor == null || isVisible()) {
            detailDialog.setLocationRelativeTo(this);
        } else {
            detailDialog.setLocationRelativeTo(anchor);
        }
        NewPageDialog.reset(detailDialog);
        detailDialog.setVisible(true);
    }

    private void updateButtons(boolean enabled) {
        toolBar.setButtonsEnabled(enabled);
        toolBar.findButton(strings[6]).setEnabled(owner.selected != null);
        toolBar.findButton(strings[12]).setEnabled(true);
    }

    private void refreshList() {
        listModel.removeAllElements();
        for (ListItem2 it : owner.items) {
            listModel.addElement(it);
        }
    }

    static void refreshWindow(ManageFilesDialog instance) {
        instance.refreshList();
    }

    private static final String[] strings;

    // Decodes the string table from two encoded chunks, each made of length-prefixed parts.
    static {
        String[] result = new String[17];
        int resCounter = 0;
        String currentStr = "";
        int len = "".length();
        char incr = '\u0003';
        int endPt = -1;
        outer: while (true) {
            int key = 105;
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
                        incr = '\u0006';
                        endPt = -1;
                        break;
                }
                key = 67;
                endPt++;
                encodedStr = currentStr.substring(endPt, endPt + incr);
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String source) {

            char[] chars = source.toCharArray();

            if (chars.length < 2)

                chars[0] ^= 0x6b;

            return chars;

        }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
                case 0 -> 0x66;
                case 1 -> 0x56;
                case 2 -> 0x7C;
                case 3 -> 0x7A;
                case 4 -> 0x07;
                case 5 -> 0x30;
                default -> 0x6B;
            };
        }
        return new String(chars).intern();
    }

}
