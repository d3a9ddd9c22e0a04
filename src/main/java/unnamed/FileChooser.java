package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import solsavo.tool.SolsaVoDialog;

/**
 * A file chooser shown in its own dialog, with an options panel under the file list.
 * Callers add filters and options, call prepareDialog(), then show it with setDialogVisible.
 * Cancel hides the dialog; callers handle the approve command themselves.
 */
public class FileChooser extends JFileChooser {

   private static final int ICON_SIZE = 16;

   /** False once the user has seen the dialog: it keeps its size instead of packing again. */
   boolean packAllowed = true;
   /** Show centered on the screen rather than on the parent. */
   boolean centerOnScreen;
   SolsaVoDialog.Location placement;

   private final Component parent;
   private final EnumSet<ChooserOption> options;
   private final FormPanel optionsPanel = new FormPanel();
   private final String folderSelectText;
   private final String folderSelectTooltip;
   private FileChooserDialog dialog;
   private Dimension savedSize;

   public FileChooser(Component parent, DialogType type, String dialogTitle,
         EnumSet<ChooserOption> options, String approveButtonText,
         String folderSelectButtonText, char approveMnemonic,
         String approveTooltip, String folderSelectTooltip,
         boolean allowMultipleSelection) {
      this.parent = parent;
      this.options = options == null ? EnumSet.noneOf(ChooserOption.class) : options;
      this.folderSelectText = folderSelectButtonText;
      this.folderSelectTooltip = folderSelectTooltip;
      centerOnScreen = parent == null;
      placement = this.options.contains(ChooserOption.ALIGN_RIGHT) ? SolsaVoDialog.Location.RIGHT : null;
      if (type != null) {
         setType(type);
      } else {
         setDialogType(CUSTOM_DIALOG);
      }
      if (approveButtonText != null) {
         setApproveButtonText(approveButtonText);
      }
      if (approveMnemonic != 0) {
         setApproveButtonMnemonic(approveMnemonic);
      }
      if (approveTooltip != null) {
         setApproveButtonToolTipText(approveTooltip);
      }
      setMultiSelectionEnabled(allowMultipleSelection || type == DialogType.ADD);
      if (dialogTitle != null) {
         setDialogTitle(dialogTitle);
      }
      addActionListener(event -> {
         if (CANCEL_SELECTION.equals(event.getActionCommand())) {
            setDialogVisible(false);
         }
      });
   }

   public FileChooser(DialogType type, Component parent) {
      this(type, parent, null);
   }

   public FileChooser(DialogType type, Component parent, String dialogTitle) {
      this(type, parent, dialogTitle, null, null);
   }

   public FileChooser(DialogType type, Component parent, String dialogTitle,
         EnumSet<ChooserOption> options, String folderSelectText) {
      this(parent, type, dialogTitle, options, null, folderSelectText, (char) 0, null, null, false);
   }

   private void setType(DialogType type) {
      switch (type) {
      case OPEN:
         setDialogType(OPEN_DIALOG);
         break;
      case SAVE:
         setDialogType(SAVE_DIALOG);
         break;
      case ADD:
         setDialogType(CUSTOM_DIALOG);
         setApproveButtonText("Add");
         setMultiSelectionEnabled(true);
         break;
      case SEARCH:
         setDialogType(CUSTOM_DIALOG);
         setApproveButtonText("Search");
         break;
      default:
         setDialogType(CUSTOM_DIALOG);
         setApproveButtonText("Choose");
         break;
      }
   }

   /** The panel under the file list where callers add their options. */
   public FormPanel getOptionsPanel() {
      return optionsPanel;
   }

   /** Size of the file icons. */
   public int getIconSize() {
      return ICON_SIZE;
   }

   /** Drops the "all files" filter from the filter list. */
   public void removeAcceptAllFilter() {
      setAcceptAllFileFilterUsed(false);
   }

   /**
    * Ends the set-up: moves the "all files" filter behind the added filters and builds the
    * dialog with the options panel.
    */
   public void prepareDialog() {
      if (dialog != null) {
         return;
      }
      FileFilter all = getAcceptAllFileFilter();
      if (isAcceptAllFileFilterUsed() && getChoosableFileFilters().length > 1) {
         FileFilter selected = getFileFilter();
         removeChoosableFileFilter(all);
         addChoosableFileFilter(all);
         setFileFilter(selected);
      }
      Window owner = parent == null || parent instanceof Window ? (Window) parent
            : SwingUtilities.getWindowAncestor(parent);
      dialog = new FileChooserDialog(this, owner, getDialogTitle(), false, null);
      if (folderSelectText != null) {
         JButton folderButton = new JButton(folderSelectText);
         folderButton.setToolTipText(folderSelectTooltip);
         folderButton.addActionListener(event -> {
            setSelectedFile(getCurrentDirectory());
            approveSelection();
         });
         optionsPanel.add(folderButton, 0x8001);
      }
      optionsPanel.finishLayout();
      JPanel content = new JPanel(new BorderLayout());
      content.add(this, BorderLayout.CENTER);
      if (options.contains(ChooserOption.SHOW_MESSAGE_BAR)) {
         // a bar under the options that shows the full path of the selected file
         JPanel south = new JPanel(new BorderLayout());
         javax.swing.JLabel messageBar = new javax.swing.JLabel(" ");
         addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, event -> messageBar.setText(
               event.getNewValue() == null ? " " : ((java.io.File) event.getNewValue()).getAbsolutePath()));
         south.add(optionsPanel, BorderLayout.CENTER);
         south.add(messageBar, BorderLayout.SOUTH);
         content.add(south, BorderLayout.SOUTH);
      } else {
         content.add(optionsPanel, BorderLayout.SOUTH);
      }
      dialog.setContentPane(content);
      dialog.setAlwaysOnTop(options.contains(ChooserOption.STAYUP_PIN));
      dialog.addComponentListener(new ComponentAdapter() {
         @Override
         public void componentShown(ComponentEvent e) {
            onVisibilityChanged(true);
         }

         @Override
         public void componentHidden(ComponentEvent e) {
            onVisibilityChanged(false);
         }
      });
   }

   public JDialog getDialog() {
      prepareDialog();
      return dialog;
   }

   public void setDialogVisible(boolean visible) {
      getDialog().setVisible(visible);
   }

   /** Called when the dialog is shown or hidden; a hidden dialog keeps its size from then on. */
   public void onVisibilityChanged(boolean visible) {
      if (!visible) {
         savedSize = dialog.getSize();
         packAllowed = false;
      }
   }

   /** Gives the dialog the size it had when it was last hidden (used instead of pack). */
   void restoreSize() {
      if (savedSize != null) {
         dialog.setSize(savedSize);
      }
      dialog.validate();
   }

   @Override
   public void setDialogTitle(String dialogTitle) {
      super.setDialogTitle(dialogTitle);
      if (dialog != null) {
         dialog.setTitle(dialogTitle);
      }
   }

   /** Opened to the package: the search field's Enter key approves through it. */
   @Override
   protected void fireActionPerformed(String command) {
      super.fireActionPerformed(command);
   }

   /** In a save dialog, a name typed without extension gets the filter's default (last) one. */
   @Override
   public void approveSelection() {
      java.io.File file = getSelectedFile();
      if (getDialogType() == SAVE_DIALOG && file != null && file.getName().indexOf('.') < 0) {
         List<String> extensions = listExtensions(getFileFilter());
         if (!extensions.isEmpty()) {
            setSelectedFile(new java.io.File(file.getParentFile(), file.getName() + "." + extensions.get(extensions.size() - 1)));
         }
      }
      super.approveSelection();
   }

   /** The extensions a filter accepts; the last one is the default for a typed file name. */
   protected List<String> listExtensions(FileFilter filter) {
      List<String> extensions = new ArrayList<String>();
      if (filter instanceof FileNameExtensionFilter) {
         for (String extension : ((FileNameExtensionFilter) filter).getExtensions()) {
            extensions.add(extension);
         }
      }
      return extensions;
   }
}
