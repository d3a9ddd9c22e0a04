/*
 * A three-page wizard dialog that collects a target folder, project name and output format, then
 * optional per-format field values, then shows a review page before creating a project file. The
 * Back/Next handler moves pageIndex through the pages, validating the current page first and
 * skipping the fields page for formats flagged skipFields. showPage keeps the status label, card,
 * Back state and Next label in step with pageIndex. On finish, buildSettings turns the inputs into
 * a folder, file and field list, Project.create writes it, and the new project is opened,
 * optionally tagged with a format property, shown and opened as a document.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class ProjectWizardDialog extends SolsaVoDialog {

    /**
     * Nine specs built in the static block; their order fixes the index used by fieldLabels and
     * fieldInputs.
     */
    private static FieldSpec2[] fieldSpecs;
    /**
     * Four formats, in the order the format combo lists them; index 0 is the default and index 1
     * is the alternate format.
     */
    private static FormatType[] formats;
    /**
     * Safe as a field initializer because the static block has filled formats before any instance
     * exists; createOptionsPanel replaces it during construction.
     */
    private FormatType format = formats[0];

    private JLabel statusLabel;
    private FormPanel cards;
    private CardLayout cardLayout;
    private JButton backButton;
    private JButton nextButton;
    private FileChooserImpl fileChooserPanel;
    private JComboBox<FormatType> formatCombo;
    private JTextField nameField;
    private JCheckBox createSubfolderCheck;
    /**
     * fieldLabels and fieldInputs run parallel to fieldSpecs, so entry i of each belongs to
     * fieldSpecs[i].
     */
    private JLabel[] fieldLabels;
    private JTextField[] fieldInputs;
    private JCheckBox showAllFieldsCheck;
    private JTextField projectFolderField;
    private JTextField projectFileField;
    private JCheckBox openDocumentCheck;
    private JCheckBox showInViewerCheck;
    private String[] pageTitles;
    private String[] pageDescriptions;
    /**
     * Ranges over 0 to 2: location page, fields page, review page.
     */
    private int pageIndex;
    /**
     * Label given to the Next button on the last page, and the action command that triggers
     * finish; each constructor sets a different text.
     */
    private String finishText;
    /**
     * Stays null until finish succeeds, so callers can tell a cancelled wizard from a completed
     * one.
     */
    private File createdFile;
    /**
     * Only the six-argument constructor sets this; reset restores the subfolder checkbox to it, so
     * with the three-argument constructor it stays false.
     */
    private boolean defaultSubfolder;

    // Handles the navigation buttons of the wizard.
    private ActionListener eventHandler;
    private static final String[] strings;

    static {
        // The string table is decoded from two encoded chunks.
        final String[] decoded = new String[48];
        // Index of the next free slot in decoded; each decoded part fills one slot.
        int count = 0;
        String data = "";
        int length = data.length();
        // Length of the first part; each later part's length is the character just before that
        // part in the data.
        char partLength = '\u0010';
        int pos = -1;
        decoding:
        while (true) {
            // The first chunk uses seed 84; after its last part the loop switches to the second
            // chunk, seed 48 and stage 0.
            int seed = 84;
            ++pos;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                final String value = decodeChars(seed, toKeyChars(part));
                // Stage -1 marks the first chunk, where the default branch runs, and stage 0 marks
                // the second, whose end leaves the outer loop.
                switch (stage) {
                    case 0: {
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        break decoding;
                    }
                    default: {
                        decoded[count++] = value;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            continue decoding;
                        }
                        // After the first chunk is used up, the data, length and part length are
                        // reloaded for the second chunk, with pos at -1 so the pre-increment below
                        // lands on index 0.
                        data = "";
                        length = data.length();
                        partLength = 'Z';
                        pos = -1;
                        break;
                    }
                }
                seed = 48;
                ++pos;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        strings = decoded;
        // Field ids 94 to 102 are consecutive; buildSettings and the format's fieldValues map both
        // key on them.
        final FieldSpec2[] specs = new FieldSpec2[9];
        specs[0] = new FieldSpec2(ProjectWizardDialog.strings[10], 94);
        specs[1] = new FieldSpec2(ProjectWizardDialog.strings[13], 95);
        specs[2] = new FieldSpec2(ProjectWizardDialog.strings[47], 96);
        specs[3] = new FieldSpec2(ProjectWizardDialog.strings[37], 97);
        specs[4] = new FieldSpec2(ProjectWizardDialog.strings[44], 98);
        specs[5] = new FieldSpec2(ProjectWizardDialog.strings[42], 99);
        specs[6] = new FieldSpec2(ProjectWizardDialog.strings[21], 100);
        specs[7] = new FieldSpec2(ProjectWizardDialog.strings[40], 101);
        specs[8] = new FieldSpec2(ProjectWizardDialog.strings[6], 102);
        ProjectWizardDialog.fieldSpecs = specs;
        ProjectWizardDialog.formats = new FormatType[]{new PdfFormat(), new HtmlFormat(), new TokenRegistry(), new PlainToken()};
    }

    public ProjectWizardDialog(final Window window, final File file, final boolean openDocument) {
        super(window);
        this.finishText = ProjectWizardDialog.strings[4];
        // Each command checks the page bounds first, so Next on the last page and Back on the
        // first do nothing; finishing goes only through the finishText command.
        this.eventHandler = e -> {
            final String actionCommand = e.getActionCommand();
            if (actionCommand.equals(ProjectWizardDialog.strings[15])) {
                if (this.pageIndex >= this.pageTitles.length - 1) {
                    return;
                }
                // Validation runs only when leaving a page forwards, so Back never shows a
                // warning.
                if (this.pageIndex == 0 && !this.validateLocation()) {
                    return;
                }
                if (this.pageIndex == 1 && !this.validateFields()) {
                    return;
                }
                // Formats without fields skip the fields page.
                if (this.pageIndex == 0 && this.format.skipFields) {
                    // With skipFields, Next from page 0 lands on page 2 (0 to 1 to 2 before
                    // showPage).
                    ++this.pageIndex;
                }
                ++this.pageIndex;
                this.showPage();
            }
            else if (actionCommand.equals(ProjectWizardDialog.strings[11])) {
                if (this.pageIndex < 1) {
                    return;
                }
                // Mirrors the forward skip: Back from page 2 with skipFields returns straight to
                // page 0.
                if (this.pageIndex == 2 && this.format.skipFields) {
                    --this.pageIndex;
                }
                --this.pageIndex;
                this.showPage();
                // Keeps Next focused after Back, since Back may just have been disabled on page 0.
                this.nextButton.requestFocusInWindow();
            }
            else if (actionCommand.equals(ProjectWizardDialog.strings[20])) {
                this.setVisible(false);
            }
            else if (actionCommand.equals(this.finishText)) {
                this.finish();
            }
        };
        // This constructor keeps the default format and a false defaultSubfolder and leaves the
        // name field empty.
        this.initialize(file, openDocument, false, null);
    }

    public ProjectWizardDialog(final Window window, final File file, final boolean openDocument, final boolean alternateFormat, final boolean defaultSubfolder, final String defaultName) {
        super(window);
        this.finishText = ProjectWizardDialog.strings[41];
        // Same handler as the other constructor; only finishText differs, and the finish branch
        // compares against that field.
        this.eventHandler = e -> {
            final String actionCommand = e.getActionCommand();
            if (actionCommand.equals(ProjectWizardDialog.strings[15])) {
                if (this.pageIndex >= this.pageTitles.length - 1) {
                    return;
                }
                if (this.pageIndex == 0 && !this.validateLocation()) {
                    return;
                }
                if (this.pageIndex == 1 && !this.validateFields()) {
                    return;
                }
                // Formats without fields skip the fields page.
                if (this.pageIndex == 0 && this.format.skipFields) {
                    ++this.pageIndex;
                }
                ++this.pageIndex;
                this.showPage();
            }
            else if (actionCommand.equals(ProjectWizardDialog.strings[11])) {
                if (this.pageIndex < 1) {
                    return;
                }
                if (this.pageIndex == 2 && this.format.skipFields) {
                    --this.pageIndex;
                }
                --this.pageIndex;
                this.showPage();
                this.nextButton.requestFocusInWindow();
            }
            else if (actionCommand.equals(ProjectWizardDialog.strings[20])) {
                this.setVisible(false);
            }
            else if (actionCommand.equals(this.finishText)) {
                this.finish();
            }
        };
        // Must be set before initialize, because createOptionsPanel and reset both read it.
        this.defaultSubfolder = defaultSubfolder;
        this.initialize(file, openDocument, alternateFormat, defaultName);
    }

    public File getCreatedFile() {
        return this.createdFile;
    }

    /**
     * Restores a reusable dialog to page 0 with fresh defaults; the selected format is not reset,
     * so field values reload from whichever format is current.
     */
    public void reset(final File currentDirectory, final boolean openDocument, final String defaultName) {
        this.pageIndex = 0;
        // showPage runs before the inputs are refilled; on page 0 it only touches the label, card
        // and buttons.
        this.showPage();
        this.fileChooserPanel.setSelectedFile(currentDirectory);
        this.fileChooserPanel.setCurrentDirectory(currentDirectory);
        if (defaultName != null) {
            this.nameField.setText(defaultName);
        }
        else {
            // A null defaultName clears any name left from earlier use.
            this.nameField.setText("");
        }
        this.createSubfolderCheck.setSelected(this.defaultSubfolder);
        // Replaces any edited field values with the current format's stored values, then hides
        // fields that format has no value for.
        this.loadFieldValues();
        this.showAllFieldsCheck.setSelected(false);
        this.updateFieldVisibility();
        this.openDocumentCheck.setSelected(openDocument);
        this.showInViewerCheck.setSelected(false);
    }

    @Override
    public void setVisible(final boolean visible) {
        if (visible) {
            // Showing the dialog focuses the name field and selects any preset name so typing
            // replaces it; hiding just delegates.
            this.nameField.requestFocusInWindow();
            if (this.nameField.getText().length() > 0) {
                this.nameField.selectAll();
            }
        }
        super.setVisible(visible);
    }

    private FormPanel createOptionsPanel(final boolean alternateFormat) {
        final FormPanel formPanel = new FormPanel();
        formPanel.addLabel(ProjectWizardDialog.strings[24], 768);
        this.formatCombo = new AdaptiveComboBox<>(ProjectWizardDialog.strings[43]);
        for (final FormatType formatType : ProjectWizardDialog.formats) {
            this.formatCombo.addItem(formatType);
        }
        // alternateFormat selects the second entry of formats instead of the first.
        if (alternateFormat) {
            this.format = ProjectWizardDialog.formats[1];
        }
        else {
            this.format = ProjectWizardDialog.formats[0];
        }
        this.formatCombo.setSelectedItem(this.format);
        // Re-selecting the current format is ignored; a real change overwrites every field input
        // with the new format's values, discarding edits.
        this.formatCombo.addActionListener(e -> {
            final FormatType selectedFormat = ComboUtil.getSelectedItem(this.formatCombo);
            if (selectedFormat.equals(this.format)) {
                return;
            }
            this.format = selectedFormat;
            this.loadFieldValues();
            this.updateFieldVisibility();
        });
        formPanel.add(this.formatCombo, 33283);
        final String s2 = ProjectWizardDialog.strings[33];
        formPanel.addLabel(s2, 33793);
        this.nameField = new LabeledField(s2);
        formPanel.add(this.nameField, 33819);
        this.createSubfolderCheck = new JCheckBox(ProjectWizardDialog.strings[8]);
        this.createSubfolderCheck.setToolTipText(ProjectWizardDialog.strings[17]);
        this.createSubfolderCheck.setSelected(this.defaultSubfolder);
        formPanel.add(this.createSubfolderCheck, 32793);
        return formPanel;
    }

    private boolean validateLocation() {
        // Commits any folder typed into the chooser before its selection is read.
        this.fileChooserPanel.approveSelection();
        if (this.fileChooserPanel.getSelectedFile() == null) {
            Dialogs.showWarning(this, ProjectWizardDialog.strings[45]);
            return false;
        }
        // Checks run in order and stop at the first failure: folder chosen, name not blank once
        // trimmed, name matching the pattern in strings[14].
        final String trim = this.nameField.getText().trim();
        if (trim.length() == 0) {
            Dialogs.showWarning(this, ProjectWizardDialog.strings[32]);
            return false;
        }
        if (!trim.matches(ProjectWizardDialog.strings[14])) {
            Dialogs.showWarning(this, ProjectWizardDialog.strings[46]);
            return false;
        }
        return true;
    }

    /**
     * Every input is checked, including ones hidden by updateFieldVisibility; the raw untrimmed
     * text must match the pattern, and the first mismatch names that field in the warning.
     */
    private boolean validateFields() {
        for (int i = 0; i < fieldSpecs.length; ++i) {
            final String text = this.fieldInputs[i].getText();
            if (!text.matches(ProjectWizardDialog.strings[1])) {
                Dialogs.showWarning(this, ProjectWizardDialog.strings[25] + fieldSpecs[i].name + ProjectWizardDialog.strings[39]);
                return false;
            }
        }
        return true;
    }

    /**
     * Empties all field inputs without changing their visibility.
     */
    private void clearFields() {
        for (int i = 0, n = fieldSpecs.length; i < n; ++i) {
            this.fieldInputs[i].setText("");
        }
    }

    /**
     * Builds the last page; its two read-only fields are filled by showPage from buildSettings
     * each time the page is reached.
     */
    private FormPanel createReviewPanel() {
        final FormPanel formPanel = new FormPanel();
        final String s = ProjectWizardDialog.strings[35];
        formPanel.addLabel(s, 33793);
        this.projectFolderField = new ReadOnlyTextField(s);
        this.projectFolderField.setEditable(false);
        formPanel.add(this.projectFolderField, 3);
        final String s2 = ProjectWizardDialog.strings[9];
        formPanel.addLabel(s2, 33793);
        this.projectFileField = new ReadOnlyTextField(s2);
        this.projectFileField.setEditable(false);
        formPanel.add(this.projectFileField, 3);
        this.openDocumentCheck = new JCheckBox(ProjectWizardDialog.strings[29]);
        formPanel.add(this.openDocumentCheck, 32769);
        this.showInViewerCheck = new JCheckBox(ProjectWizardDialog.strings[16]);
        formPanel.add(this.showInViewerCheck, 32769);
        formPanel.addSpacer(97);
        formPanel.finishLayout();
        return formPanel;
    }

    private FormPanel createFieldsPanel() {
        final FormPanel formPanel = new FormPanel();
        this.showAllFieldsCheck = new JCheckBox(ProjectWizardDialog.strings[38]);
        this.showAllFieldsCheck.addActionListener(e -> this.updateFieldVisibility());
        formPanel.add(this.showAllFieldsCheck, 32769);
        // Labels are kept so updateFieldVisibility can hide a label together with its input.
        this.fieldLabels = new JLabel[fieldSpecs.length];
        this.fieldInputs = new LabeledField[fieldSpecs.length];
        for (int i = 0, n = fieldSpecs.length; i < n; ++i) {
            final FieldSpec2 fieldSpec = fieldSpecs[i];
            this.fieldLabels[i] = formPanel.addLabel(fieldSpec.name, 16640);
            this.fieldInputs[i] = new LabeledField(fieldSpec.name);
            formPanel.add(this.fieldInputs[i], 11);
        }
        // One command of this row reloads the format's stored values and the other empties every
        // input.
        formPanel.addButtonRow(ProjectWizardDialog.strings[19], null, 515, e -> {
            final String actionCommand = e.getActionCommand();
            if (actionCommand.equals(ProjectWizardDialog.strings[22])) {
                this.loadFieldValues();
            }
            else if (actionCommand.equals(ProjectWizardDialog.strings[7])) {
                this.clearFields();
            }
        });
        formPanel.addSpacer(97);
        formPanel.finishLayout();
        return formPanel;
    }

    /**
     * Order matters: the panels create the inputs, and statusLabel, backButton and nextButton must
     * exist before the closing reset calls showPage.
     */
    private void initialize(final File currentDirectory, final boolean openDocument, final boolean alternateFormat, final String defaultName) {
        this.setTitle(ProjectWizardDialog.strings[31]);
        final FormPanel contentPanel = new FormPanel();
        this.setContentPane(contentPanel);
        this.cards = new FormPanel();
        this.cardLayout = new CardLayout();
        this.cards.setLayout(this.cardLayout);
        // Three pages; pageTitles also names the card that showPage shows, and its length marks
        // the last page.
        this.pageTitles = new String[3];
        this.pageDescriptions = new String[3];
        FormPanel formPanel = this.createLocationPanel(alternateFormat);
        this.cards.add(formPanel, ProjectWizardDialog.strings[26]);
        this.pageTitles[0] = ProjectWizardDialog.strings[3];
        this.pageDescriptions[0] = ProjectWizardDialog.strings[23];
        formPanel = this.createFieldsPanel();
        this.cards.add(formPanel, ProjectWizardDialog.strings[5]);
        this.pageTitles[1] = ProjectWizardDialog.strings[34];
        this.pageDescriptions[1] = ProjectWizardDialog.strings[18];
        formPanel = this.createReviewPanel();
        this.cards.add(formPanel, ProjectWizardDialog.strings[12]);
        this.pageTitles[2] = ProjectWizardDialog.strings[27];
        this.pageDescriptions[2] = ProjectWizardDialog.strings[36];
        this.statusLabel = new JLabel(this.pageDescriptions[0]);
        contentPanel.add(this.statusLabel, 33281);
        contentPanel.add(new JScrollPane(this.cards), 31);
        final OffsetPanel buttonPanel = contentPanel.addButtonRow(ProjectWizardDialog.strings[0], null, 515, this.eventHandler);
        this.backButton = buttonPanel.findButton(ProjectWizardDialog.strings[2]);
        this.nextButton = buttonPanel.findButton(ProjectWizardDialog.strings[30]);
        // Starts disabled because the wizard opens on page 0; showPage updates it after that.
        this.backButton.setEnabled(false);
        // Makes Enter act as Next (or as finish on the last page).
        this.getRootPane().setDefaultButton(this.nextButton);
        this.nextButton.requestFocusInWindow();
        this.reset(currentDirectory, openDocument, defaultName);
    }

    private FormPanel createLocationPanel(final boolean alternateFormat) {
        final FormPanel formPanel = new FormPanel();
        // The embedded chooser accepts folders only and hides its own approve and cancel buttons,
        // so the wizard's buttons drive it.
        this.fileChooserPanel = new FileChooserImpl(DialogType.CHOOSE, null, ProjectWizardDialog.strings[28]);
        final FormPanel optionsPanel = this.createOptionsPanel(alternateFormat);
        this.fileChooserPanel.getOptionsPanel().add(optionsPanel, 1415);
        this.fileChooserPanel.setControlButtonsAreShown(false);
        this.fileChooserPanel.setFileSelectionMode(FileChooserImpl.DIRECTORIES_ONLY);
        this.fileChooserPanel.prepareDialog();
        formPanel.add(this.fileChooserPanel, 31);
        return formPanel;
    }

    /**
     * If Project.create fails, the dialog stays open with createdFile unchanged so the user can
     * retry or cancel.
     */
    private void finish() {
        final ProjectSettings settings = this.buildSettings();
        if (Project.create(settings.getFile(), this, false, settings.getFields())) {
            this.createdFile = settings.getFile();
            this.setVisible(false);
            // Announces the new file as saved before the workbench opens it.
            FileEventDispatcher.fireFileSaved(settings.getFile());
            final Workbench workbench = Workbench.getInstance();
            workbench.openFile(settings.getFile(), workbench, true, false, true, true, true);
            // Reopens the created file to apply format-specific settings; a null result skips the
            // property, viewer and document steps.
            final Project project = Project.open(settings.getFile());
            if (project != null) {
                // Only formats with a storeValue write a property, and the project is saved again
                // right after.
                if (this.format.storeValue != null) {
                    project.setProperty(this.format.storeKey, this.format.storeValue);
                    project.save();
                }
                if (this.showInViewerCheck.isSelected()) {
                    project.show(true, true, true, false);
                }
                if (this.openDocumentCheck.isSelected()) {
                    project.openDocument(workbench);
                }
            }
        }
    }

    /**
     * Also used by showPage to preview paths, so it must not change dialog state.
     */
    private ProjectSettings buildSettings() {
        final ProjectSettings projectSettings = new ProjectSettings();
        projectSettings.setFolder(this.fileChooserPanel.getSelectedFile());
        String s = this.nameField.getText().trim();
        final String extension = Project.getExtension();
        // Strips the project extension if typed, but not when the name is only the extension:
        // "notes" plus the extension gives the same file as "notes" typed with it, while a bare
        // extension gets it appended again.
        if (s.endsWith(extension) && s.length() > extension.length()) {
            s = s.substring(0, s.length() - extension.length());
        }
        if (this.createSubfolderCheck.isSelected()) {
            // With the subfolder option the name is used twice, once as a new folder under the
            // chosen one and again as the file name inside it.
            projectSettings.setFolder(new File(projectSettings.getFolder(), s));
        }
        projectSettings.setFile(new File(projectSettings.getFolder(), s + extension));
        projectSettings.setFields(new ArrayList<FieldValue>());
        // Blank or all-space inputs are left out, so only non-empty trimmed values reach
        // Project.create, hidden ones included.
        for (int i = 0, n = fieldSpecs.length; i < n; ++i) {
            final String value = this.fieldInputs[i].getText().trim();
            if (value.length() != 0) {
                projectSettings.getFields().add(new FieldValue(fieldSpecs[i].id, value));
            }
        }
        return projectSettings;
    }

    private void loadFieldValues() {
        int i = 0;
        for (int n = fieldSpecs.length; i < n; ++i) {
            final FieldSpec2 fieldSpec = fieldSpecs[i];
            // Values come from the current format's map keyed by field id; ids without an entry
            // get an empty input.
            final FieldValue fieldValue = this.format.fieldValues.get(fieldSpec.id);
            if (fieldValue != null) {
                this.fieldInputs[i].setText(fieldValue.getValue());
            }
            else {
                this.fieldInputs[i].setText("");
            }
        }
    }

    private void showPage() {
        this.statusLabel.setText(this.pageDescriptions[this.pageIndex]);
        this.cardLayout.show(this.cards, this.pageTitles[this.pageIndex]);
        this.backButton.setEnabled(this.pageIndex != 0);
        // Only the last page shows finishText and previews the folder and file paths from the
        // current inputs.
        if (this.pageIndex == this.pageTitles.length - 1) {
            this.nextButton.setText(this.finishText);
            final ProjectSettings settings = this.buildSettings();
            this.projectFolderField.setText(settings.getFolder().getAbsolutePath());
            this.projectFileField.setText(settings.getFile().getAbsolutePath());
        }
        else {
            // Any page before the last gets the Next label back, undoing the finish label after
            // Back.
            this.nextButton.setText(ProjectWizardDialog.strings[15]);
        }
    }

    private void updateFieldVisibility() {
        int i = 0;
        for (int n = fieldSpecs.length; i < n; ++i) {
            // With "show all" ticked every field is visible; otherwise only fields whose id has a
            // value in the current format's map are shown.
            boolean selected = this.showAllFieldsCheck.isSelected();
            if (!selected) {
                final FieldSpec2 fieldSpec = fieldSpecs[i];
                selected = this.format.fieldValues.get(fieldSpec.id) != null;
            }
            this.fieldLabels[i].setVisible(selected);
            this.fieldInputs[i].setVisible(selected);
        }
    }

    /**
     * Converts an encoded part to characters; a single character is additionally xor'ed with 0x5E.
     *
     * @param s the encoded part
     * @return the characters of the part
     */
    private static char[] toKeyChars(final String s) {
        // The part's characters are copied into a new array, which decodeChars then rewrites in
        // place.
        final char[] array = s.toCharArray();
        if (array.length < 2) {
            array[0] = (char) (array[0] ^ 94);
        }
        return array;
    }

    /**
     * Decodes the characters in place: each character is xor'ed with the seed and one of seven
     * key characters, selected by the character's index modulo 7.
     *
     * @param aSeed the decode seed
     * @param buff  the encoded characters
     * @return the decoded, interned string
     */
    private static String decodeChars(final int aSeed, final char[] buff) {
        final int len = buff.length;
        int off = 0;
        while (len > off) {
            final char c = buff[off];

            // The key repeats every seven characters, so characters 0 and 7 get the same key.
            final int key = switch (off % 7) {
                case 0 -> 0x19;
                case 1 -> 0x31;
                case 2 -> 0x6E;
                case 3 -> 0x53;
                case 4 -> 0x2D;
                case 5 -> 0x43;
                default -> 0x5E;
            };

            // XOR with the seed and key is self-inverse, so the same routine both encodes and
            // decodes.
            buff[off] = (char) (c ^ (aSeed ^ key));
            off += 1;
        }
        // Interning makes equal decoded texts share one instance.
        return new String(buff).intern();
    }
}
