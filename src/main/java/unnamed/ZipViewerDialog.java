package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import solsavo.tool.SolsaVoDialog;

/**
* A dialog that lists the entries of a zip or jar archive.
*/
public class ZipViewerDialog extends SolsaVoDialog {
   static NumberFormat numberFormat;
   static Date startTime;
   static DateFormat dateFormat;
   private static ExtensionFileFilter allFilesFilter;
   private static ExtensionFileFilter archiveFilter;

   JTable entryTable;
   private ActionMenuItem extractItem;
   private ToolbarButton extractButton;
   private File currentFile;
   ZipFile zipFile;
   File tempFile;
   private JLabel statusLabel;
   long statusTime;
   private EncodingFileChooser saveChooser;
   private EncodingFileChooser openChooser;
   SortOrder sortMode = SortOrder.SORT_ORIGINAL;
   private JComboBox<String> encodingCombo;

   // Encoded strings
   private static final String[] strings;

   static {
      String[] decoded = new String[49];
      int count = 0;
      String data = "";
      int length = data.length();
      char segmentLength = 32;
      int position = -1;
      int key = 35;
      boolean secondBlock = false;

      while (true) {
         position++;
         String segment = data.substring(position, position + segmentLength);
         decoded[count++] = decodeString(key, xorChars(segment));

         if ((position += segmentLength) < length) {
            segmentLength = data.charAt(position);
            continue;
         }

         if (secondBlock) {
            break;
         }

         // The second block of encoded strings uses another key.
         data = "";
         length = data.length();
         segmentLength = '\t';
         position = -1;
         key = 51;
         secondBlock = true;
      }

      strings = decoded;
      numberFormat = NumberFormat.getNumberInstance();
      numberFormat.setGroupingUsed(true);
      startTime = new Date();
      dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
      allFilesFilter = new ExtensionFileFilter(strings[33], strings[18]);
      archiveFilter = new ExtensionFileFilter(strings[10], strings[48]);
   }

   /**
   * Creates a human-readable string for a character set conversion error.
   *
   * @param confusion One of the exceptions thrown by {@link java.nio.charset.Charset}.
   *
   * @param encoding The character encoding causing the error (could be null).
   *
   * @return the description, or null if the cause is not a malformed input.
   */
   static String describeCharsetError(IllegalArgumentException confusion, Charset encoding) {
      String result = strings[7];

      if (!(confusion.getCause() instanceof MalformedInputException)) {
         return null;
      }

      if (encoding != null && !encoding.equals(StandardCharsets.UTF_8)) {
         result += strings[11] + encoding.name() + strings[22];
      }
      else if (encoding != null) {
         result += strings[42] + encoding.name() + strings[21];
      }
      else {
         result += strings[35];
      }

      result += strings[1];

      return result;
   }

   /**
   * Sets up the dialog window.
   */
   public ZipViewerDialog(Window owner) {
      super(owner);
      setTitle(strings[26]);

      // A scroll pane containing the entry table.
      entryTable = new OptionTable(new ZipEntryTableModel(this, new EntryComparator(this)));
      entryTable.setShowGrid(false);
      entryTable.addMouseMotionListener(new IdleMouseMotionListener(this));

      new ZipEntryDragSource(this, entryTable, () -> {
         ZipEntry[] allEntries = ((ZipEntryTableModel) entryTable.getModel()).getEntries();
         List<ZipEntry> selectedEntries = new ArrayList<>();

         for (int row = 0; row < allEntries.length; row++) {
            if (entryTable.isRowSelected(row)) {
               selectedEntries.add(allEntries[row]);
            }
         }

         return selectedEntries;
      });

      JScrollPane scrollPane = new BackgroundSyncScrollPane(this, entryTable);
      scrollPane.addMouseListener(new PaneMouseListener(this));
      getContentPane().setLayout(new BorderLayout());
      final JPanel mainPanel = new JPanel(false);
      mainPanel.setLayout(new BorderLayout());
      getContentPane().add(mainPanel, strings[27]);

      mainPanel.add(scrollPane, strings[29]);

      // A toolbar with open and extract buttons.
      ToolBar toolBar = WindowActions.createWindowToolbar();

      extractButton = new ToolbarButton(strings[32], strings[5], IconFactory.getIcon(IconType.EXTRACT));

      ActionListener listener = (ActionEvent evt) -> {
         String action = evt.getActionCommand();

         if (action.equals(strings[46])) {
            setVisible(false);
         }
         else if (action.startsWith(strings[4])) {
            openOpenDialog();
         }
         else if (action.startsWith(strings[32])) {
            openSaveDialog();
         }
      };

      AbstractButton[] toolButtons = {
         new ToolbarButton(strings[28], strings[25], IconFactory.getIcon(IconType.OPEN)),
         extractButton
      };

      toolBar.addButtons(toolButtons, listener);
      extractButton.setEnabled(false);
      mainPanel.add(toolBar, strings[14]);

      // A status label.
      statusLabel = new JLabel(" ");
      getContentPane().add(statusLabel, strings[9]);

      // The main window menu bar.
      JMenuBar menuBar = new JMenuBar();
      setJMenuBar(menuBar);

      extractItem = new ActionMenuItem(strings[15]);

      Object[] fileMenu = {
         strings[6],
         extractItem,
         null,
         strings[37]
      };

      menuBar.add(new ActionButton(65535, strings[23], 'F', null, false, fileMenu, listener));
      extractItem.setEnabled(false);

      // The sort order menu...
      SortOrder[] modes = SortOrder.values();
      MnemonicRadioItem modeMenuItem;
      ButtonGroup modeGroup = new ButtonGroup();
      ActionButton sortOrderMenu = new ActionButton(65535, strings[41], 'S', null, false);
      menuBar.add(sortOrderMenu);

      for (SortOrder mode : modes) {
         modeMenuItem = new MnemonicRadioItem(mode.toString(), sortMode == mode);
         sortOrderMenu.addItem(modeMenuItem, (ActionEvent evt) -> {
            setSortMode(mode);
         });

         modeGroup.add(modeMenuItem);
      }
   }

   /**
   * Opens a zip or jar archive file to view.
   *
   * @param file The file to open.
   *
   * @param encoding The character set to use to read the file.  Null means UTF-8.
   *
   * @param position A component handed to the entry table model while loading.
   *
   * @return true if the file was successfully opened.
   */
   public boolean openFile(File file, Charset encoding, Component position) {
      ZipFile zip;

      try {
         if (encoding != null) {
            zip = new ZipFile(file, encoding);
         }
         else {
            zip = new ZipFile(file);
         }
      }
      catch (IOException confusion) {
         Dialogs.showWarning(openChooser, FileUtils.fileErrorMessage(confusion, file, strings[12]));
         return false;
      }

      if (loadArchive(file, zip, position, encoding)) {
         setTitle(strings[30] + FileUtils.formatTitle(null, file, "", null));
         return true;
      }

      setTitle(strings[17]);
      return false;
   }

   @Override
   public void setVisible(boolean visible) {
      // Display the dialog sized to half the display width and height, if need be.
      if (visible) {
         if (!isVisible()) {
            pack();

            // If the dialog width is less than half the desktop width or if the dialog
            // height is less than half the desktop height, set the dialog size to
            // half the width or height, as appropriate.

            Dimension screenSize = getToolkit().getScreenSize();

            if (screenSize.width / 2 > getWidth() || screenSize.height / 2 > getHeight()) {
               int width = Math.max(getWidth(), screenSize.width / 2);
               int height = Math.max(getHeight(), screenSize.height / 2);

               setSize(width, height);

               TableColumn nameColumn = entryTable.getColumn(entryTable.getColumnName(0));
               nameColumn.setPreferredWidth(width/2);
            }
         }

         setLocationRelativeTo(getOwner());
         super.setVisible(visible);
      }
      else {
         loadArchive(null, null, null, null);
         super.setVisible(visible);
      }
   }

   /**
   * Populates the encodings combobox in a file panel.
   *
   * @param formPanel The FormPanel to add the combo box to.
   */
   private void populateEncodings(FormPanel formPanel) {
      String encodingsLabel = strings[20];
      formPanel.addLabel(encodingsLabel, 34329);
      encodingCombo = new AdaptiveComboBox<>(encodingsLabel);
      formPanel.add(encodingCombo, 33817);

      // Add the first item, then all of the encodings available.
      encodingCombo.addItem(strings[47]);

      Map<String, Charset> encodings = Charset.availableCharsets();

      for (String name : encodings.keySet()) {
         encodingCombo.addItem(name);
      }
   }

   private void openSaveDialog() {
      if (saveChooser == null) {
         // Set up the common dialog settings for the save file chooser.
         saveChooser = new EncodingFileChooser(DialogType.CHOOSE, this,
            new String[] {strings[38], strings[44]}, strings[24], strings[36],
            EnumSet.of(CharsetOption2.NO_LANGUAGE_FILTERS),
            EnumSet.noneOf(ChooserOption.class));
         saveChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         saveChooser.setDialogTitle(strings[39]);
         saveChooser.setApproveButtonText(strings[13]);
         saveChooser.setApproveButtonMnemonic('E');
         saveChooser.setApproveButtonToolTipText(strings[40]);
         saveChooser.prepareDialog();
         saveChooser.getDialog().setModal(true);

         saveChooser.addActionListener((ActionEvent evt) -> {
            if (evt.getActionCommand().equals(strings[8])) {
               File file = saveChooser.getSelectedFile();

               // Bail immediately if no file was selected.
               if (file == null) {
                  return;
               }

               String errorMessage = extractEntries(file, saveChooser.getSelectedOption().equals(strings[34]));

               if (errorMessage != null) {
                  saveChooser.setDialogVisible(false);
                  setStatus(errorMessage);

                  // Refresh the workbench after the extraction.
                  Workbench.getInstance().refresh();
               }
            }
         });
      }

      // Set the current directory of the chooser to the directory of the current file.
      File parentDirectory = currentFile.getParentFile();
      saveChooser.setCurrentDirectory(parentDirectory == null ? AppState.getFile() : parentDirectory);

      // Set the default options of the chooser.
      saveChooser.selectOption(entryTable.getSelectedRowCount() == 0 ? strings[24] : strings[34]);
      saveChooser.setOptionSelected(entryTable.getSelectedRowCount() != 0);

      // Show the dialog.
      saveChooser.setDialogVisible(true);
   }

   private String extractEntries(File destination, boolean selectedOnly) {
      ZipEntry entries[] = ((ZipEntryTableModel) entryTable.getModel()).getEntries();
      List<ZipEntry> extractEntries = new ArrayList<>();

      for (int index = 0; index < entries.length; index++) {
         if (selectedOnly && !entryTable.isRowSelected(index)) {
            continue;
         }

         extractEntries.add(entries[index]);
      }

      return JarWriter.extract(zipFile, destination, extractEntries, true, this, false);
   }

   private void loadChosenArchive() {
      File file = openChooser.getSelectedFile();

      // Bail if no file was selected.
      if (file == null) {
         return;
      }

      file = LinkResolver.resolve(file);

      Charset encoding = null;
      String encodingString = ComboUtil.getSelectedText(encodingCombo);

      if (!encodingString.equals(strings[43])) {
         try {
            encoding = Charset.forName(encodingString);
         }
         catch (IllegalCharsetNameException confusion) {
            Dialogs.showWarning(openChooser, strings[0] + encodingString + strings[45]);
         }
         catch (UnsupportedCharsetException confusion) {
            Dialogs.showWarning(openChooser, strings[3] + encodingString + strings[16]);
            return;
         }
      }

      if (openFile(file, encoding, openChooser)) {
         openChooser.setDialogVisible(false);
      }
   }

   void setStatus(String text) {
      if (text.length() > 0) {
         statusTime = System.currentTimeMillis();
      }
      else {
         statusTime = 0;
      }

      statusLabel.setText(" " + text);
   }

   private void openOpenDialog() {
      if (openChooser == null) {
         // Set up the open file chooser with an encoding option panel.
         openChooser = new EncodingFileChooser(DialogType.OPEN, this, null, null, null,
            EnumSet.of(CharsetOption2.NO_LANGUAGE_FILTERS),
            EnumSet.noneOf(ChooserOption.class));
         openChooser.addChoosableFileFilter(archiveFilter);
         openChooser.addChoosableFileFilter(allFilesFilter);
         openChooser.setFileFilter(archiveFilter);
         populateEncodings(openChooser.getOptionsPanel());
         openChooser.prepareDialog();
         openChooser.setCurrentDirectory(AppState.getFile());

         // Load the chosen archive.
         openChooser.addActionListener((ActionEvent evt) -> {
            String command = evt.getActionCommand();

            if (command.equals(strings[31])) {
               loadChosenArchive();
            }
         });
      }

      openChooser.setDialogVisible(true);
   }

   private void setSortMode(SortOrder newMode) {
      sortMode = newMode;
      ((ZipEntryTableModel) entryTable.getModel()).sortEntries();
      ((ZipEntryTableModel) entryTable.getModel()).fireTableDataChanged();
   }

   /**
   * Loads a zip or jar archive into the internal list of entries.
   */
   private boolean loadArchive(File file, ZipFile zipFile, Component comp, Charset encoding) {
      // Close any previous zip file we opened.
      if (this.zipFile != null) {
         FileUtils.closeQuietly(this.zipFile);
      }

      // Destroy any previous temp file we've created.
      if (tempFile != null) {
         FileUtils.emptyDirectory(tempFile, strings[19]);
         FileUtils.deleteFile(tempFile, strings[2]);
         tempFile = null;
      }

      currentFile = file;
      this.zipFile = zipFile;
      extractItem.setEnabled(this.zipFile != null);
      extractButton.setEnabled(this.zipFile != null);

      if (!((ZipEntryTableModel) entryTable.getModel()).loadEntries(this.zipFile, comp, encoding)) {
         currentFile = null;
         this.zipFile = null;
         extractItem.setEnabled(false);
         extractButton.setEnabled(false);
         return false;
      }

      return true;
   }

private static char[] xorChars(String input) {
   char chars[] = input.toCharArray();
   if ( chars.length < 2 ) chars[0] ^= 'm';
   return chars;
}

private static String decodeString(int key, char[] chars) {
   for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0:  mask = 'C'; break;
      case 1:  mask = ')'; break;
      case 2:  mask = 'b'; break;
      case 3:  mask = '$'; break;
      case 4:  mask = ';'; break;
      case 5:  mask = '_'; break;
      default: mask = 'm';
      }
      chars[i] ^= key     ^ mask;
   }
   return new String(chars).intern();
}

}
