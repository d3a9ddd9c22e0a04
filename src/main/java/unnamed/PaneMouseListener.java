package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the empty part of the archive viewer's list area clears the entry selection.
 */
class PaneMouseListener extends MouseAdapter {
   private final ZipViewerDialog dialog;

   PaneMouseListener(ZipViewerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      dialog.entryTable.clearSelection();
   }
}
