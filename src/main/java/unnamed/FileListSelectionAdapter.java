/*
 * Listens to the mouse on the panel's file list. It reads the panel's list, model and selection,
 * then calls back into the panel to enter a folder, report chosen files or show the popup menu.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Mouse handling of the file browser's list: a double click opens the folder or the files,
 * the popup trigger shows the files menu.
 */
class FileListSelectionAdapter extends MouseAdapter {
   private final FileChooserPanel2<?> panel;

   FileListSelectionAdapter(FileChooserPanel2<?> panel) {
      this.panel = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      if (event.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(event)) {
         return;
      }
      int index = panel.fileList.locationToIndex(event.getPoint());
      // locationToIndex gives the nearest cell even for a click below the last entry, so this
      // bounds check drops clicks on empty space.
      if (index < 0 || !panel.fileList.getCellBounds(index, index).contains(event.getPoint())) {
         return;
      }
      List<FileEntry> selected = panel.getSelectedItems();
      // When several entries are selected, a double click opens all of them, whichever one was
      // clicked.
      if (selected.size() > 1) {
         panel.notifyFilesOpened(selected);
         return;
      }
      File file = FileEntry.getFile(panel.listModel.getElementAt(index));
      // Drives, as the panel's file system reports them, are entered like folders; any other entry
      // is handed on as the chosen file.
      if (file.isDirectory() || panel.fileSystem.isDrive(file)) {
         panel.loadDirectory(file, false, false, true, true);
      } else {
         panel.notifyFileChosen(file, true);
      }
   }

   @Override
   public void mousePressed(MouseEvent event) {
      showPopup(event);
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      showPopup(event);
   }

   /**
    * Depending on the platform, the popup trigger comes on press or on release, so both handlers
    * check it.
    */
   private void showPopup(MouseEvent event) {
      if (event.isPopupTrigger()) {
         panel.showPopupAt(event.getX(), event.getY());
      }
   }
}
