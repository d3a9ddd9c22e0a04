/*
 * Builds a dialog for creating, copying or editing one stored record of a given action slot, with
 * a user or admin role that decides which tables it reads and writes. The constructor picks the
 * role and whether editing is allowed, builds the tabs, and puts one ValueCheckBox editor per
 * scheme option into the fields array. It then fills in defaults and, when a record exists, that
 * record's values. actionPerformed sends each button command to saving, resetting, clipboard copy
 * and paste, or file export and import. All of these use buildContent to serialize the fields and
 * applySchemeValues to read them back, and the dialog stays registered with ScanContext until
 * dispose.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Acts as a button listener for its own controls and as a ScanContext listener, so it can close
 * itself when its record leaves the slot's name list.
 */
public class RecordEditDialog extends SolsaVoDialog implements ActionListener, RecordListener {
   private static final int MODE_NEW = 0;
   private static final int MODE_EDIT = 1;
   /**
    * Indexed by scheme option index 0..70; only options that some tab creates get an editor, and
    * updateFields and buildContent skip the null entries.
    */
   private ValueCheckBox[] fields = new ValueCheckBox[71];
   private int slot;
   /**
    * Null when the dialog starts from scratch instead of from an existing record.
    */
   private StoredRecord record;
   /**
    * True when the name is entered by the user (new or copied records); saving then rejects an
    * empty name and checks for duplicates.
    */
   private boolean textRequired;
   private JTextField nameField;
   /**
    * When false, editors are created read-only and the button labels change accordingly.
    */
   private boolean editable;
   private UserRole userRole;
   private FileChooserImpl openChooser;
   private FileChooserImpl saveChooser;
   /**
    * Name used by the last successful duplicate check, so a second Apply with the same name
    * neither asks again nor triggers another name refresh.
    */
   private String lastText;
   final AppearanceSettingsPanel owner;
   /**
    * Table of labels, commands and messages, indexed by position throughout the class and filled
    * once by the static initializer.
    */
   private static final String[] strings;

   // Decodes the obfuscated string table, read in chunks from two encoded sources.
   static {
      String[] decoded = new String[49];
      int decodedIndex = 0;
      String chunk = "";
      int chunkLength = "".length();
      char partLength = '\u0013';
      int position = -1;
      outer:
      while (true) {
         int key = 125;
         position++;
         String part = chunk.substring(position, position + partLength);
         int stage = -1;
         while (true) {
            String next = decodeChars(key, toXorChars(part));
            switch (stage) {
               case 0 :
                  decoded[decodedIndex++] = next;
                  if ((position += partLength) < chunkLength) {
                     partLength = chunk.charAt(position);
                     break;
                  }
                  break outer;
               default :
                  decoded[decodedIndex++] = next;
                  if ((position += partLength) < chunkLength) {
                     partLength = chunk.charAt(position);
                     continue outer;
                  }
                  chunk = "";
                  chunkLength = "".length();
                  partLength = '\u0010';
                  position = -1;
                  break;
            }
            key = 104;
            position++;
            part = chunk.substring(position, position + partLength);
            stage = 0;
         }
      }
      strings = decoded;
   }

   /**
    * When createNew is false, record must be non-null because its role is read right away.
    */
   RecordEditDialog(AppearanceSettingsPanel owner, Window parent, int slot, StoredRecord record, boolean createNew) {
      super(parent);
      this.owner = owner;
      this.slot = slot;
      this.record = record;
      if (createNew) {
         // A new record takes its role from the owner's current scope: ADMIN in admin scope,
         // otherwise USER.
         this.userRole = owner.settings == ScanContext.ADMIN_SCOPE ? UserRole.ADMIN : UserRole.USER;
      } else {
         this.userRole = record.getRole();
      }

      // The result is true only when DirectoryManager is ready and the owner is in admin scope;
      // the name is used as it stands.
      boolean isUserContext = DirectoryManager.isReady() && owner.settings == ScanContext.ADMIN_SCOPE;
      // An existing record is editable only when its kind matches the scope: user records outside
      // admin scope, admin records inside it. For example, opening a user record while in admin
      // scope gives a read-only dialog.
      this.editable = createNew || this.record == null || !isUserContext && this.record.isUserRecord() || isUserContext && this.record.isAdminRecord();
      String title = strings[45];
      if (this.isUser()) {
         title = strings[7];
      } else if (this.isAdmin()) {
         title = strings[8];
      }

      this.setTitle(title + strings[1] + ActionTypes.getName(this.slot) + "");
      FormPanel optPanel = new FormPanel();
      optPanel.add(new JLabel(strings[2]), 33280);
      this.nameField = new LabeledField(strings[2]);
      optPanel.add(this.nameField, 33419);
      // A copy whose role matches the source gets a prefix on the name so it differs from the
      // original. A copy across roles keeps the name, and editing an existing record fixes the
      // name and leaves textRequired false.
      if (record != null) {
         if (createNew) {
            this.textRequired = true;
            if (this.userRole == record.getRole()) {
               this.nameField.setText(strings[10] + record.getName());
            } else {
               this.nameField.setText(record.getName());
            }
         } else {
            this.nameField.setText(record.getName());
            this.nameField.setEditable(false);
         }
      } else {
         this.textRequired = true;
      }

      if (!this.editable) {
         optPanel.addButton(strings[42], 515, this);
      } else {
         optPanel.addButton(strings[31], 515, this);
      }

      JTabbedPane tabPane = new JTabbedPane();
      tabPane.addTab(strings[46], this.createGeneralTab(this.slot));
      // Both field tabs come from createFieldsTab; mode 0 adds the choice and checkbox panel,
      // while mode 1 holds only a text area.
      if (ActionTypes.hasFieldTabs(this.slot)) {
         tabPane.addTab(strings[22], this.createFieldsTab(this.slot, 0));
         tabPane.addTab(strings[41], this.createFieldsTab(this.slot, 1));
      }

      if (ActionTypes.hasExtraStyles(this.slot)) {
         tabPane.addTab(strings[3], this.createExtraTab());
         this.createContactTab();
      }

      if (ActionTypes.hasFlagsTab(this.slot)) {
         tabPane.addTab(strings[3], this.createFlagsTab());
      }

      optPanel.add(tabPane, 32871);
      this.getContentPane().add(optPanel, strings[12]);
      if (!this.editable) {
         optPanel.addButtonRow(strings[4], strings[4], 515, this);
      } else {
         optPanel.addButtonRow(strings[14], strings[43], 515, this);
      }

      optPanel.finishLayout();
      this.addWindowListener(new DialogCloseListener(this, owner));
      // Must be matched by removeListener in dispose, or the closed dialog keeps receiving slot
      // notifications.
      ScanContext.addListener(this);
      // Defaults go in first so that options the record does not mention still show their default
      // values after loadFromRecord.
      this.updateFields();
      if (this.record != null) {
         this.loadFromRecord(this.record);
      }
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();
      // Both commands save; only the one checked again below closes the dialog afterwards.
      if (command.equals(strings[30]) || command.equals(strings[11])) {
         String name = this.nameField.getText();
         if (this.textRequired && name.length() == 0) {
            Dialogs.showWarning(this, strings[36]);
            return;
         }

         boolean updateNames = false;
         // currentTable throws InternalError if the role is neither user nor admin, so the role
         // branches below only ever see those two roles.
         String[][] names = this.currentTable();
         // The check runs only when the name changed since the last save. Only the first matching
         // entry prompts, and cancelling returns before anything is written.
         if (this.textRequired && !name.equals(this.lastText)) {
            if (names[this.slot] != null) {
               for (int i = 0; i < names[this.slot].length; i++) {
                  if (name.equals(names[this.slot][i])) {
                     String confirmMessage = this.isUser() ? strings[15] : strings[48];
                     if (!Dialogs.confirmOk(this, name + strings[0] + confirmMessage + strings[29])) {
                        return;
                     }
                     break;
                  }
               }
            }

            this.lastText = name;
            updateNames = true;
         }

         String content = this.buildContent().toString();
         String error = strings[32];
         // The record is written into the directories of the role's table for this slot; only on
         // success is the in-memory entry map updated, where put replaces any entry with the same
         // name.
         if (this.isUser()) {
            error = RecordWriter.write(
               RecordStore.getBaseDir(ScanContext.userTables[this.slot]),
               RecordStore.getSubDir(ScanContext.userTables[this.slot]),
               strings[18], name, content
            );
            if (error == null) {
               RecordStore.getEntries(ScanContext.userTables[this.slot]).put(name, content);
            }
         } else if (this.isAdmin()) {
            error = RecordWriter.write(
               RecordStore.getBaseDir(ScanContext.adminTables[this.slot]),
               RecordStore.getSubDir(ScanContext.adminTables[this.slot]),
               strings[33], name, content
            );
            if (error == null) {
               RecordStore.getEntries(ScanContext.adminTables[this.slot]).put(name, content);
            }
         }

         // The value key is the name with a role-specific prefix, so user and admin records of the
         // same name are stored under different keys.
         if (error == null) {
            if (this.isUser()) {
               ScanContext.storeValue(this.slot, strings[28] + name, content);
            } else {
               ScanContext.storeValue(this.slot, strings[19] + name, content);
            }

            // The slot's record list is refreshed only when the name passed the duplicate check
            // above, i.e. when a name was newly used.
            if (updateNames) {
               ScanContext.refreshRecord(this.slot, this);
            }

            if (command.equals(strings[43])) {
               this.dispose();
            }
         } else {
            Dialogs.showWarning(this, strings[23] + error);
         }
      } else if (command.equals(strings[21])) {
         this.updateFields();
      } else if (command.equals(strings[6])) {
         // Reverting reloads the record's stored values, or falls back to defaults for a dialog
         // with no record.
         if (this.record != null) {
            this.loadFromRecord(this.record);
         } else {
            this.updateFields();
         }
      } else if (command.equals(strings[16])) {
         this.dispose();
      } else if (command.equals(strings[27])) {
         // The whole serialized text is encoded again with Codec, so string values already encoded
         // by buildContent are encoded twice on the clipboard. Paste decodes once before applying.
         StringSelection selection = new StringSelection(Codec.encode(new String(this.buildContent())));
         ClipboardUtil.setContentsRetrying(this.getToolkit().getSystemClipboard(), selection, selection, true, this);
      } else if (command.equals(strings[9])) {
         Transferable content = ClipboardUtil.getContentsRetrying(this.getToolkit().getSystemClipboard(), this, true, this);
         // An empty clipboard or non-string data ends the paste without any message.
         if (content == null) {
            return;
         }

         Object importData = ClipboardUtil.getTransferData(content, DataFlavor.stringFlavor);
         if (!(importData instanceof String)) {
            return;
         }

         String importString = (String)importData;
         String decoded = Codec.decode(importString, 0, importString.length());
         this.owner.settings.applySchemeValues(decoded, this.fields);
      } else if (command.equals(strings[24])) {
         this.showExportDialog();
      } else if (command.equals(strings[34])) {
         this.showImportDialog();
      }
   }

   /**
    * Passes each created option's defaultValue to setUnselectedValue; options without an editor
    * are left alone.
    */
   public void updateFields() {
      for (int i = 0; i < 71; i++) {
         if (this.fields[i] != null) {
            this.fields[i].setUnselectedValue(Settings.schemeOptions[i].defaultValue);
         }
      }
   }

   @Override
   public void onSlotChanged(int slot) {
      // Reacts only when editing an existing, unlocked record of this dialog's own slot; a
      // read-only name field marks the edit case.
      if (slot == this.slot && this.record != null && !this.record.isLocked() && !this.nameField.isEditable()) {
         String[][] names = this.currentTable();
         // With no name list for the slot, the dialog stays open.
         if (names[slot] == null) {
            return;
         }

         for (int i = 0; i < names[slot].length; i++) {
            if (names[slot][i].equals(this.record.getName())) {
               return;
            }
         }

         // Reached only when the record's name is no longer in the slot's list, so the dialog
         // closes instead of editing a removed record.
         this.dispose();
      }
   }

   /**
    * Emits one line per created editor in ascending index order. Each line holds the option's
    * kind, the slot's marker char, the option key, a literal '0' and the value, then a newline.
    * String values are Codec-encoded and other values use toString.
    */
   public StringBuilder buildContent() {
      char sourceType = ActionTypes.markerOf(this.slot);
      StringBuilder content = new StringBuilder();

      for (int i = 0; i < 71; i++) {
         if (this.fields[i] != null) {
            content.append(Settings.schemeOptions[i].kind).append(sourceType).append(Settings.schemeOptions[i].key);
            content.append('0');
            Object value = this.fields[i].getValue();
            if (value instanceof String) {
               content.append(Codec.encode((String)value));
            } else {
               content.append(value.toString());
            }

            content.append('\n');
         }
      }

      return content;
   }

   /**
    * The choosers are created lazily, so either may still be null; their dialogs are closed before
    * this dialog.
    */
   @Override
   public void dispose() {
      if (this.openChooser != null) {
         this.openChooser.getDialog().dispose();
      }

      if (this.saveChooser != null) {
         this.saveChooser.getDialog().dispose();
      }

      super.dispose();
      ScanContext.removeListener(this);
   }

   @Override
   public void setVisible(boolean show) {
      // Packs only on the first show, so a size the user changed is kept; the dialog is re-centred
      // on its owner every time it is shown.
      if (show) {
         if (!this.isVisible()) {
            this.pack();
         }

         this.setLocationRelativeTo(this.getOwner());
      }

      super.setVisible(show);
   }

   /**
    * The three suffixes label the three columns and become part of each field's label.
    */
   private Component createGeneralTab(int slot) {
      FormPanel optPanel = new FormPanel();
      String[] sourceSuffixes = new String[]{strings[38], strings[17], strings[20]};
      optPanel.addRow(new LabelPanel(sourceSuffixes[0]), 1538, 1, 1);
      optPanel.add(new LabelPanel(sourceSuffixes[1]), 1538);
      optPanel.add(new LabelPanel(sourceSuffixes[2]), 1539);

      // Each style gets three editors, one per column, at consecutive indices starting at its
      // style id; for example, style id 28 fills fields 28, 29 and 30. Styles with ids 28 and 38
      // appear only when the slot has extra styles.
      for (int i = 0; i < Settings.styleIds.length; i++) {
         if (ActionTypes.hasExtraStyles(slot) || Settings.styleIds[i] != 28 && Settings.styleIds[i] != 38) {
            // Every style row except the last gets the 1024 flag in its layout constraints.
            int gap = i < Settings.styleIds.length - 1 ? '\u0400' : 0;
            optPanel.addLabel(Settings.styleNames[i], 16384 | gap);
            int fieldId = Settings.styleIds[i];

            for (int k = 0; k < 3; k++) {
               this.fields[fieldId] = new ValueCheckBox(
                  new LabeledField(ScanContext.fieldWidths[k], Settings.styleNames[i] + strings[5] + sourceSuffixes[k]), this.editable
               );
               // The third column's row also gets flag 1, and each editor's width factor is its
               // column width times 100.
               optPanel.addRow(this.fields[fieldId].getEditorComponent(), 32768 | 384 | 2 | gap | (k == 2 ? 1 : 0), ScanContext.fieldWidths[k] * 100.0);
               fieldId++;
            }
         }
      }

      // Options 50 and 51 get one field each; only option 50's rows carry the 1024 flag.
      for (int i = 50; i <= 51; i++) {
         int gap = i < 51 ? '\u0400' : 0;
         optPanel.addRow(new JLabel(Settings.schemeOptions[i].label), 16384 | gap, 1, 0);
         this.fields[i] = new ValueCheckBox(new LabeledField(ScanContext.fieldWidths[0], Settings.schemeOptions[i].label), this.editable);
         optPanel.addRow(this.fields[i].getEditorComponent(), 33154 | gap, 1, 1);
      }

      optPanel.addRow(new JLabel(Settings.schemeOptions[53].label), 33792, 2, 0);
      // These text areas are wrapped without the editable flag, so read-only mode has to be set on
      // the area directly.
      ValueTextArea txt = new ValueTextArea(2, 10, Settings.schemeOptions[53].label);
      if (!this.editable) {
         txt.setEditable(false);
      }

      this.fields[53] = new ValueCheckBox(txt);
      optPanel.addRow(new JScrollPane(this.fields[53].getEditorComponent()), 33094, 2, 0);
      optPanel.addRow(new JLabel(Settings.schemeOptions[54].label), 33793, 2, 2);
      txt = new ValueTextArea(2, 10, Settings.schemeOptions[54].label);
      if (!this.editable) {
         txt.setEditable(false);
      }

      this.fields[54] = new ValueCheckBox(txt);
      // Option 54's row gets weight 3, and the weight is set back to 1 before the filler panel is
      // added.
      optPanel.setWeight(3);
      optPanel.addRow(new JScrollPane(this.fields[54].getEditorComponent()), 33095, 2, 2);
      optPanel.setWeight(1);
      optPanel.add(new JPanel(false), 1439);
      optPanel.finishLayout();
      ScrollWrapper tabContainer = new ScrollWrapper(optPanel);
      return tabContainer;
   }

   private boolean isAdmin() {
      return this.userRole == UserRole.ADMIN;
   }

   private boolean isUser() {
      return this.userRole == UserRole.USER;
   }

   /**
    * mode 0 uses option 20 and adds the choice and checkbox panel; mode 1 uses option 21 and
    * returns after its text area.
    */
   private JPanel createFieldsTab(int sectionType, int mode) {
      FormPanel optPanel = new FormPanel();
      int fieldIndex = 20;
      if (mode == 1) {
         fieldIndex = 21;
      }

      optPanel.addLabel(Settings.schemeOptions[fieldIndex].label, 34305);
      this.fields[fieldIndex] = new ValueCheckBox(new ValueTextArea(4, 10, Settings.schemeOptions[fieldIndex].label), this.editable);
      optPanel.add(new JScrollPane(this.fields[fieldIndex].getEditorComponent()), 31);
      if (mode == 1) {
         return optPanel;
      }

      FormPanel logOptPanel = new FormPanel();
      logOptPanel.addLabel(Settings.schemeOptions[22].label, 34048);
      TextComboEditor choices = new TextComboEditor(Settings.schemeOptions[22].label);
      choices.addItem(strings[40]);
      choices.addItem(strings[25]);
      choices.addItem(strings[44]);
      this.fields[22] = new ValueCheckBox(choices, this.editable);
      logOptPanel.add(this.fields[22].getEditorComponent(), 17545);

      for (int i = 61; i <= 65; i++) {
         // Options 61 and 62 are always shown. Option 63 needs a contact section, 64 appears only
         // for secondary slots and 65 only for other slots, so a secondary slot with contacts
         // shows 61 to 64.
         if ((i != 64 || ActionTypes.isSecondary(sectionType)) && (i != 65 || !ActionTypes.isSecondary(sectionType)) && (i != 63 || ActionTypes.hasContactSection(sectionType))) {
            CheckBoxEditor check = new CheckBoxEditor(Settings.schemeOptions[i].label);
            check.setHorizontalTextPosition(SwingConstants.LEFT);
            this.fields[i] = new ValueCheckBox(check, this.editable);
            logOptPanel.add(this.fields[i].getEditorComponent(), 17665);
         }
      }

      logOptPanel.finishLayout();
      optPanel.add(logOptPanel, 32777);
      optPanel.finishLayout();
      return optPanel;
   }

   private void showExportDialog() {
      // The chooser is built once and reused, so its listener is attached only once.
      if (this.saveChooser == null) {
         this.saveChooser = new FileChooserImpl(DialogType.SAVE, this, strings[35], EnumSet.noneOf(ChooserOption.class));
         this.saveChooser.addChoosableFileFilter(ScanContext.exportFilter);
         this.saveChooser.prepareDialog();
         this.saveChooser.setFileFilter(ScanContext.exportFilter);
         this.saveChooser.setCurrentDirectory(AppState.getFile());
         this.saveChooser.addActionListener(event -> {
            if (event.getActionCommand().equals(strings[47])) {
               File file = this.saveChooser.getSelectedFile();
               if (file == null) {
                  return;
               }

               // If access is refused the chooser stays open so another file can be picked.
               if (!FileLocationChecker.confirmAccess(this.saveChooser, file)) {
                  return;
               }

               WaitCursor.show();
               String content = this.buildContent().toString();
               // The chooser hides and the saved event fires only when the write succeeds;
               // otherwise the chooser stays open.
               if (FileUtils.writeText(file, StandardCharsets.US_ASCII, false, content, true, true, this.saveChooser)) {
                  this.saveChooser.setDialogVisible(false);
                  FileEventDispatcher.fireFileSaved(file);
               }

               WaitCursor.hide();
            }
         });
      }

      this.saveChooser.setDialogVisible(true);
   }

   /**
    * Returns the user or admin name lists, indexed by slot, for the dialog's role.
    */
   private String[][] currentTable() {
      if (this.isUser()) {
         return ScanContext.userLists;
      } else if (this.isAdmin()) {
         return ScanContext.adminLists;
      } else {
         throw new InternalError(strings[26]);
      }
   }

   private void showImportDialog() {
      if (this.openChooser == null) {
         this.openChooser = new FileChooserImpl(DialogType.OPEN, this, strings[39], EnumSet.noneOf(ChooserOption.class));
         this.openChooser.addChoosableFileFilter(ScanContext.exportFilter);
         this.openChooser.prepareDialog();
         this.openChooser.setFileFilter(ScanContext.exportFilter);
         this.openChooser.setCurrentDirectory(AppState.getFile());
         this.openChooser.addActionListener(event -> {
            if (event.getActionCommand().equals(strings[13])) {
               File file = this.openChooser.getSelectedFile();
               if (file == null) {
                  return;
               }

               // The file is canonicalized before it is read.
               file = FileUtils.canonicalFile(file);
               WaitCursor.show();
               CharSequenceBuffer contents = FileUtils.readFile(file, StandardCharsets.US_ASCII);
               // On a read error a warning is shown and the chooser stays open.
               if (contents.getError() != null) {
                  Dialogs.showWarning(this, strings[37] + contents.getError());
               } else {
                  char[] chars = contents.getChars();
                  // Only the leading part that validLength accepts is applied to the fields.
                  int length = FileNameMatcher.validLength(chars, contents.getLength());
                  this.owner.settings.applySchemeValues(new String(chars, 0, length), this.fields);
                  this.openChooser.setDialogVisible(false);
               }

               WaitCursor.hide();
            }
         });
      }

      this.openChooser.setDialogVisible(true);
   }

   private JPanel createExtraTab() {
      FormPanel optPanel = new FormPanel();
      CheckBoxEditor btn = new CheckBoxEditor(Settings.schemeOptions[66].label);
      btn.setHorizontalTextPosition(SwingConstants.LEFT);
      this.fields[66] = new ValueCheckBox(btn, this.editable);
      optPanel.add(this.fields[66].getEditorComponent(), 1539);
      btn = new CheckBoxEditor(Settings.schemeOptions[67].label);
      btn.setHorizontalTextPosition(SwingConstants.LEFT);
      this.fields[67] = new ValueCheckBox(btn, this.editable);
      optPanel.add(this.fields[67].getEditorComponent(), 1539);
      btn = new CheckBoxEditor(Settings.schemeOptions[68].label);
      btn.setHorizontalTextPosition(SwingConstants.LEFT);
      this.fields[68] = new ValueCheckBox(btn, this.editable);
      optPanel.add(this.fields[68].getEditorComponent(), 1539);
      btn = new CheckBoxEditor(Settings.schemeOptions[69].label);
      btn.setHorizontalTextPosition(SwingConstants.LEFT);
      this.fields[69] = new ValueCheckBox(btn, this.editable);
      optPanel.add(this.fields[69].getEditorComponent(), 1539);
      optPanel.add(new JPanel(false), 1433);
      optPanel.finishLayout();
      return optPanel;
   }

   /**
    * Builds option editors 56 to 58; only option 56's rows get the extra 512 flag.
    */
   private JPanel createContactTab() {
      FormPanel optPanel = new FormPanel();

      for (int i = 56; i <= 58; i++) {
         int padding = i == 56 ? 512 : 0;
         optPanel.add(new JLabel(Settings.schemeOptions[i].label), 16640 | padding);
         this.fields[i] = new ValueCheckBox(new LabeledField(ScanContext.fieldWidths[0], Settings.schemeOptions[i].label), this.editable);
         optPanel.add(this.fields[i].getEditorComponent(), 32907 | padding);
      }

      optPanel.addSpacer(25);
      optPanel.finishLayout();
      return optPanel;
   }

   private void loadFromRecord(StoredRecord record) {
      String content = ScanContext.readFromRecord(record, this.slot, this, true);
      // A null result leaves the fields as they were, so defaults or earlier values remain.
      if (content == null) {
         return;
      }

      this.owner.settings.applySchemeValues(content, this.fields);
   }

   private JPanel createFlagsTab() {
      FormPanel optPanel = new FormPanel();
      CheckBoxEditor btn = new CheckBoxEditor(Settings.schemeOptions[70].label);
      btn.setHorizontalTextPosition(SwingConstants.LEFT);
      this.fields[70] = new ValueCheckBox(btn, this.editable);
      optPanel.add(this.fields[70].getEditorComponent(), 1539);
      optPanel.add(new JPanel(false), 1433);
      optPanel.finishLayout();
      return optPanel;
   }

   /**
    * Only a one-char string has its char XORed with 113 here; longer strings pass through
    * unchanged.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 113;
      }

      return chars;
   }

   /**
    * XORs each char with codeBase XOR a mask chosen by the char's position modulo 7, then returns
    * the interned result.
    */
   private static String decodeChars(int codeBase, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0 :
               mask = 63;
               break;
            case 1 :
               mask = 45;
               break;
            case 2 :
               mask = 78;
               break;
            case 3 :
               mask = 81;
               break;
            case 4 :
               mask = 123;
               break;
            case 5 :
               mask = 125;
               break;
            default :
               mask = 113;
               break;
         }

         chars[i] = (char)(chars[i] ^ (codeBase ^ mask));
      }

      return new String(chars).intern();
   }
}
