/*
 * Handles keys for the shared FileChooserPanel2: it reads the panel's current file and file
 * system, then calls loadDirectory or reload on the panel, consuming each key it handles.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/**
 * Keys of the file browser's list: Backspace goes to the parent folder, F5 reloads.
 */
class FileListKeyHandler extends KeyAdapter {
   private final FileChooserPanel2<?> panel;

   FileListKeyHandler(FileChooserPanel2<?> panel) {
      this.panel = panel;
   }

   @Override
   public void keyPressed(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE && panel.getCurrentFile() != null) {
         File parent = panel.fileSystem.getParentDirectory(panel.getCurrentFile());
         // A null parent means there is no folder above the current one, so nothing loads, but the
         // key is still consumed.
         if (parent != null) {
            panel.loadDirectory(parent, false, false, true, true);
         }
         event.consume();
      } else if (event.getKeyCode() == KeyEvent.VK_F5) {
         panel.fileSystem.refresh();
         panel.reload();
         event.consume();
      }
   }
}
