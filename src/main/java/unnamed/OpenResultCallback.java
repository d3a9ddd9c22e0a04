/*
 * Finishes an open request. A completed open hands the stored name, keepOpen flag and line to the
 * workbench; a dismissed one only selects that line in the line view and refreshes it.
 */
package unnamed;

class OpenResultCallback implements OpenCallback {

   private String fileName;
   private boolean keepOpen;
   private int line;
   final Workbench workbench;

   OpenResultCallback(Workbench workbench, String fileName, boolean keepOpen, int line) {
      this.workbench = workbench;
      this.fileName = fileName;
      this.keepOpen = keepOpen;
      this.line = line;
   }

   @Override
   public void onOpened(OpenedFile opened) {
      this.workbench.openFromResult(this.fileName, this.keepOpen, false, this.line);
   }

   @Override
   public void onDismissed() {
      this.workbench.lineView.selectLine(this.line, false, false, false);
      this.workbench.lineView.refresh();
   }
}
