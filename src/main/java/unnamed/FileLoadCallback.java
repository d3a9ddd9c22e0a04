package unnamed;

import java.io.File;

class FileLoadCallback implements FileEventCallback {

   final Workbench workbench;

   FileLoadCallback(Workbench workbench) {
      this.workbench = workbench;
   }

   @Override
   public boolean confirmAndSave(String name, File file, boolean firstOption, boolean secondOption, boolean reopen) {
      if(!Workbench.saveFile(this.workbench, file, name, firstOption, secondOption)) {
         return false;
      } else if(reopen) {
         if(!Workbench.openFile(this.workbench, file, false, true, this.workbench)) {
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
      Workbench.openFile(this.workbench, file, false, true, this.workbench);
   }

   @Override
   public void onFilesChanged(FileEntry[] entries) {
      Workbench.filesChanged(this.workbench, entries);
   }
}
