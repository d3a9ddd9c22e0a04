/*
 * Forwards file-panel events to the workbench. Opened files go to openFiles, a directory change is
 * stored through AppState, and a context-menu request shows the workbench's file popup at the
 * given component coordinates.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

class FileDropListener2 implements FileOperationListener {

   final Workbench workbench;

   FileDropListener2(Workbench workbench) {
      this.workbench = workbench;
   }

   @Override
   public void filesOpened(File[] files) {
      this.workbench.openFiles(files);
   }

   @Override
   public void directoryChanged(File file) {
      AppState.setFile(file);
   }

   @Override
   public void fileOpened(File file) {
      if(StringUtil.hasSuffix(file.getName(), fileSuffix)) {
         // The single file is wrapped in a one-element array so it takes the same openFiles path
         // as a multi-file open.
         this.workbench.openFiles(new File[]{file});
      } else {
         this.workbench.openFiles(new File[]{file});
      }

   }

   @Override
   public void showFilesMenu(File[] files, Component component, int x, int y) {
      this.workbench.showFilePopup(files, component, x, y);
   }

   /**
    * XORs every char in place with the seed and a position key that repeats every seven chars,
    * then interns the result.
    */
   private static String decodeString(int seed, char[] chars) {
      while(true) {
         char[] buffer = chars;
         int base = seed;

         int index;
         for(index = 0; buffer.length > index; ++index) {
            char original = buffer[index];
            switch(index % 7) {
            case 0:
               seed = 95;
               break;
            case 1:
               seed = 21;
               break;
            case 2:
               seed = 120;
               break;
            case 3:
               seed = 71;
               break;
            case 4:
               seed = 118;
               break;
            case 5:
               seed = 124;
               break;
            default:
               seed = 110;
            }

            char decoded = (char)(original ^ base ^ seed);
            buffer[index] = decoded;
         }

         return (new String(buffer)).intern();
      }
   }

   /**
    * Inputs shorter than two chars have their first char XORed once more before decoding.
    */
   private static char[] decodeChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 0x6e;
      }

      return chars;
   }

   /**
    * Computed once at class initialization from seed 106.
    */
   private static final String fileSuffix = decodeString(106, decodeChars(""));
}
