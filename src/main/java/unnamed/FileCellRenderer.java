package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws a file browser entry: the file's icon and name, bold for the highlighted file, with the
 * file's state (open, part of the project) as tool tip.
 */
class FileCellRenderer extends DefaultListCellRenderer {
   private static final int ICON_SIZE = 16;
   private final FileChooserPanel2<?> panel;

   FileCellRenderer(FileChooserPanel2<?> panel) {
      this.panel = panel;
   }

   @Override
   public Component getListCellRendererComponent(JList<?> list, Object value, int index,
         boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof FileEntry) {
         File file = FileEntry.getFile((FileEntry) value);
         setIcon(panel.fileSystem.getFileIcon(file, ICON_SIZE));
         if (file.equals(panel.pendingFile)) {
            setFont(getFont().deriveFont(Font.BOLD));
         }
         String description = panel.fileSystem.getTypeDescription(file);
         setToolTipText(description == null || description.length() == 0 ? null : description);
      }
      return this;
   }
}
