package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.filechooser.FileSystemView;

/**
 * Follows shell links (Windows shortcuts) to the file they point at.
 */
public final class LinkResolver {

   private LinkResolver() {
   }

   /** The target path of the link at the path, or null when it is no link or leads nowhere. */
   public static String resolve(String path) {
      FileSystemView view = FileSystemView.getFileSystemView();
      File file = new File(path);
      try {
         if (view.isLink(file)) {
            File target = view.getLinkLocation(file);
            return target == null ? null : target.getAbsolutePath();
         }
      } catch (FileNotFoundException e) {
         // a broken link
      }
      return null;
   }

   /** The link's target, or the file itself when it is no link. */
   public static File resolve(File file) {
      String target = resolve(file.getAbsolutePath());
      return target == null ? file : new File(target);
   }
}
