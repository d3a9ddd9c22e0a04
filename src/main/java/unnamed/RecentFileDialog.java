/*
 * Shows a modal list of every project from Project.loadAll so the user can pick one for a given
 * file. The pick reaches the caller through getChosenEntry and isChecked. Both are set only just
 * before the dialog disposes itself, so chosenEntry stays null if the user cancels. One shared
 * listener dispatches button commands to open, browse, create or cancel. Browse and create both
 * refresh the list before recording a project. The static string table supplies the title, labels
 * and command names.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class RecentFileDialog extends SolsaVoDialog {
    /**
     * Null until a project is picked; callers read it after the modal dialog returns.
     */
    private Project chosenEntry;
    /**
     * Copy of the checkbox state taken at the moment of choosing, so it outlives the disposed
     * checkbox.
     */
    private boolean checked;
    private Charset charset;
    private File baseFile;
    private DefaultListModel<Project> listModel;
    private JList<Project> fileList;
    private JCheckBox checkBox;
    private JButton openButton;

    public RecentFileDialog(Window owner, File baseFile, Charset charset) {
        super(owner);
        setUp(baseFile, charset);
    }

    public Project getChosenEntry() {
        return chosenEntry;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Runs a modal project wizard seeded with the base file's root folder and stem name. If the
     * wizard creates a file that Project.open accepts, that project becomes the choice and the
     * dialog closes.
     */
    private void createNewFile() {
        File startDir;
        boolean srcDefault = false;
        String rootPath = SourceFileUtils.getRootPath(baseFile, charset);
        if (rootPath != null) {
            // When the root path ends in the separator plus a known suffix, its final four
            // characters are dropped and the wizard's source-folder option is turned on.
            if (rootPath.endsWith(File.separator + strings[5])) {
                rootPath = rootPath.substring(0, rootPath.length() - 4);
                srcDefault = true;
            }
            startDir = new File(rootPath);
        } else {
            startDir = AppState.getFile();
        }
        String defaultName = baseFile.getName();
        // Strips only the last extension: "notes.v2.txt" gives "notes.v2", while ".rc" has dotIdx
        // 0 and stays whole.
        int dotIdx = defaultName.lastIndexOf('.');
        if (dotIdx > 0) defaultName = defaultName.substring(0, dotIdx);
        ProjectWizardDialog wizard = new ProjectWizardDialog(this, startDir, false, srcDefault, false, defaultName);
        wizard.setModal(true);
        wizard.pack();
        wizard.setLocationRelativeTo(this);
        // Blocks here because the wizard is modal; the refresh below then lists any project it
        // added.
        wizard.setVisible(true);
        wizard.dispose();
        refreshList();
        File created = wizard.getCreatedFile();
        if (created != null) {
            Project entry = Project.open(created);
            if (entry != null) {
                fileList.setSelectedValue(entry, true);
                chosenEntry = entry;
                checked = checkBox.isSelected();
                dispose();
            }
        }
    }

    /**
     * Handles every button by comparing the action command against the string table; unmatched
     * commands are ignored.
     */
    private ActionListener actionHandler = event -> {
        String command = event.getActionCommand();
        if (command.equals(strings[12])) {
            dispose();
        } else if (command.equals(strings[2])) {
            Project selected = fileList.getSelectedValue();
            // With no row selected, Open does nothing and chosenEntry keeps its value.
            if (selected != null) {
                chosenEntry = selected;
                checked = checkBox.isSelected();
                dispose();
            }
        } else if (command.equals(strings[13])) {
            browseFile();
        } else if (command.equals(strings[11])) {
            createNewFile();
        }
    };

    /**
     * Rebuilds the model from scratch so it mirrors the project store after a create or browse.
     */
    private void refreshList() {
        listModel.clear();
        for (Project p : Project.loadAll()) {
            listModel.addElement(p);
        }
    }

    /**
     * Order matters here: baseFile is stored before it feeds the header text, and refreshList
     * fills the model before the selection listener is attached. That listener uses openButton,
     * which is assigned only at the end.
     */
    private void setUp(File theFile, Charset theCharset) {
        baseFile = theFile;
        charset = theCharset;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        setTitle(strings[10]);
        FormPanel form = new FormPanel();
        getContentPane().add(form);
        String currentPath = baseFile.getAbsolutePath();
        form.add(new ReadOnlyTextArea(strings[6] + currentPath + strings[0]), 523);
        form.addButtonRow(strings[7], null, 523, actionHandler);
        form.addLabel(strings[8], 523);
        listModel = new DefaultListModel<>();
        fileList = new TruncatedTipList<>(listModel, strings[1]);
        refreshList();
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileList.addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) return;
            // Enables Open only for a real selection while the store is non-empty; each selection
            // change reloads all projects to check this.
            if (fileList.getSelectedIndex() >= 0 && Project.loadAll().size() != 0) {
                openButton.setEnabled(true);
            } else {
                openButton.setEnabled(false);
            }
        });
        ScrollWrapper scrollPane = new ScrollWrapper(fileList);
        form.add(scrollPane, 31);
        checkBox = new JCheckBox(strings[3], true);
        form.add(checkBox, 9);
        openButton = form.addButtonRow(strings[9], null, 523, actionHandler).findButton(strings[14]);
        // Starts disabled because nothing is selected yet.
        openButton.setEnabled(false);
    }

    /**
     * Opens a modal file chooser starting at the base file, or at the application's stored file
     * when there is none.
     */
    private void browseFile() {
        FileChooser picker = new FileChooser(DialogType.OPEN, this);
        picker.prepareDialog();
        if (baseFile != null) {
            picker.setCurrentDirectory(baseFile);
        } else {
            picker.setCurrentDirectory(AppState.getFile());
        }
        picker.addActionListener(e -> {
            // Ignores chooser events other than the approve command, and ignores a null selection.
            if (!e.getActionCommand().equals(strings[4])) return;
            File chosenFile = picker.getSelectedFile();
            if (chosenFile == null) return;
            File resolved = LinkResolver.resolve(chosenFile);
            Workbench wb = Workbench.getInstance();
            // Only a file the workbench agrees to open hides the chooser; otherwise the chooser
            // stays up for another pick.
            if (wb.openFile(resolved, picker.getDialog(), true, true, true, true, false)) {
                picker.setDialogVisible(false);
                refreshList();
                Project entry = Project.open(resolved);
                if (entry == null) return;
                // A project under the base file closes the dialog without becoming the choice; any
                // other project is selected and recorded first.
                if (!entry.isUnder(baseFile)) {
                    fileList.setSelectedValue(entry, true);
                    chosenEntry = entry;
                    checked = checkBox.isSelected();
                }
                dispose();
            }
        });
        picker.getDialog().setModal(true);
        picker.setDialogVisible(true);
        // Runs after setDialogVisible returns, which the modal chooser delays until it is hidden.
        picker.getDialog().dispose();
    }

    private static final String[] strings;

    // Decodes the string table from two encoded chunks, each made of length-prefixed parts.
    static {
        // Fills fifteen slots: parts of the first chunk are decoded with key 67, then stage
        // switches to 0 and the second chunk uses key 91.
        String[] result = new String[15];
        int resCounter = 0;
        String currentStr = "";
        int len = "".length();
        char incr = '\u007f';
        int endPt = -1;
        outer: while (true) {
            int key = 67;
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
                        incr = '\u0014';
                        endPt = -1;
                        break;
                }
                key = 91;
                endPt++;
                encodedStr = currentStr.substring(endPt, endPt + incr);
                stage = 0;
            }
        }
    }

    /**
     * A single-character input gets one extra XOR on its only char; longer inputs pass through
     * unchanged.
     */
    private static char[] toXorChars(String source) {

            char[] chars = source.toCharArray();

            if (chars.length < 2)

                chars[0] ^= 0x66;

            return chars;

        }

    /**
     * XORs each char with the key combined with one of seven mask values picked by index mod 7, so
     * index 7 reuses the mask of index 0. The result is interned before it is returned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            chars[i] ^= key ^ switch (i % 7) {
                case 0 -> 0x59;
                case 1 -> 0x57;
                case 2 -> 0x56;
                case 3 -> 0x67;
                case 4 -> 0x34;
                case 5 -> 0x07;
                default -> 0x66;
            };
        }
        return new String(chars).intern();
    }

}
