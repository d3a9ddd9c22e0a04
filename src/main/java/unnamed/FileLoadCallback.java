/*
 * Saves a file through the workbench and reopens it when asked. If the file is not reopened, or
 * the reopen fails, the workbench is told the file list changed, using the current entries.
 */
package unnamed;

import java.io.File;

class FileLoadCallback implements FileEventCallback {

   final Workbench workbench;

   FileLoadCallback(Workbench workbench) {
      this.workbench = workbench;
   }

   @Override
   public boolean confirmAndSave(String name, File file, boolean firstOption, boolean secondOption, boolean reopen) {
      // A failed save returns false at once, with no reopen and no file-list notification.
      if(!this.workbench.saveFile(file, name, firstOption, secondOption)) {
         return false;
      } else if(reopen) {
         if(!this.workbench.openFile(file, this.workbench, false, true, false, true, false)) {
            this.onFilesChanged(this.workbench.fileList.getEntries());
            return false;
         } else {
            return true;
         }
      } else {
         this.onFilesChanged(this.workbench.fileList.getEntries());
         return true;
      }
   }

   @Override
   public void onFileOpened(File file) {
      this.workbench.openFile(file, this.workbench, false, true, false, true, false);
   }

   @Override
   public void onFilesChanged(FileEntry[] entries) {
      this.workbench.filesChanged(entries);
   }
}
