/*
 * Maps window callbacks for document buttons and viewers onto the workbench. Attaching or
 * detaching activates the button and sets or clears the active viewer. Lookups, release and close
 * go through the workbench's per-item window entry. It also records which desktop each item
 * belongs to, replacing an out-of-range index with a valid one.
 */
package unnamed;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

class DocumentWindowManager implements WindowCallbacks {
   final Workbench workbench;

   DocumentWindowManager(Workbench workbench) {
      this.workbench = workbench;
   }

   @Override
   public void attachWindow(ButtonItem item, ViewerFrame viewer) {
      this.workbench.activateButton(item);
      this.workbench.setActiveViewer(viewer);
   }

   @Override
   public void detachDocument(ButtonItem item, ViewerFrame viewer) {
      this.workbench.activateButton(item);
      this.workbench.setActiveViewer(null);
   }

   @Override
   public JDesktopPane getDesktopPane(ButtonItem item) {
      return this.workbench.getWindowEntry(item).desktop;
   }

   @Override
   public JFrame getFrame(ButtonItem item) {
      // Every item shares the workbench itself as its frame.
      return this.workbench;
   }

   @Override
   public void releaseWindow(ButtonItem item) {
      InternalWindowEntry entry = this.workbench.getWindowEntry(item);
      if(entry == null) {
         return;
      }

      entry.document.releaseButton(item);
   }

   @Override
   public JInternalFrame findInternalFrame(ViewerFrame viewer, boolean create) {
      return this.workbench.getInternalFrame(viewer, create);
   }

   @Override
   public void removeWindowEntry(ButtonItem item) {
      this.workbench.windowIndices.remove(item);
      this.workbench.windowPlacements.remove(item);
   }

   @Override
   public void closeWindow(ButtonItem item) {
      InternalWindowEntry entry = this.workbench.getWindowEntry(item);
      if(entry == null) {
         return;
      }

      entry.document.close();
   }

   @Override
   public void setWindowIndex(ButtonItem item, int index) {
      int resolved = index;
      // An index outside the desktop list falls back to the selected desktop, or to 0 if that is
      // also out of range. For example, with 3 desktops, index 5 and selectedDesktop 1 store 1,
      // while selectedDesktop 4 stores 0.
      if(index < 0 || index >= this.workbench.desktops.size()) {
         if(this.workbench.selectedDesktop < this.workbench.desktops.size()) {
            resolved = this.workbench.selectedDesktop;
         } else {
            resolved = 0;
         }
      }

      this.workbench.windowIndices.put(item, resolved);
   }
}
