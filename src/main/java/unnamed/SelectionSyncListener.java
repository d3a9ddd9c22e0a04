/*
 * Copies the workbench's selection state onto its toggle control, if one exists. Release events
 * need no handling here.
 */
package unnamed;

class SelectionSyncListener implements SelectionHandler {

   final Workbench workbench;

   SelectionSyncListener(Workbench workbench) {
      this.workbench = workbench;
   }

   @Override
   public void syncSelection() {
      if (this.workbench.selectionToggle != null) {
         this.workbench.selectionToggle.setSelected(this.workbench.selectionState.isSelected());
      }
   }

   @Override
   public void onReleased() {
   }
}
