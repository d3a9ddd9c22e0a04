package unnamed;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileSystemView;

/**
 * Paths as the user reads and stores them: a path under the home folder is written
 * "~/…", and "~", ${NAME} and $NAME (environment variables, then system properties) are
 * expanded when read back.
 */
public final class FileSystemUtil {

   private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}|\\$([A-Za-z_][A-Za-z0-9_.]*)");
   private static FileSystemUtil instance;

   private final String home;

   private FileSystemUtil(String home) {
      this.home = home;
   }

   public static synchronized FileSystemUtil getInstance() {
      if (instance == null) {
         instance = new FileSystemUtil(System.getProperty("user.home"));
      }
      return instance;
   }

   /** The path with the home folder written as "~". */
   public String encodePath(String path) {
      if (home != null && home.length() > 1 && path.startsWith(home)
            && (path.length() == home.length() || path.charAt(home.length()) == File.separatorChar)) {
         return "~" + path.substring(home.length());
      }
      return path;
   }

   /** The path with "~" and variables expanded, or null if a variable is not defined. */
   public String resolve(String text) {
      if (text.equals("~") || text.startsWith("~/") || text.startsWith("~" + File.separator)) {
         text = home + text.substring(1);
      }
      Matcher matcher = VARIABLE.matcher(text);
      StringBuffer result = new StringBuffer();
      while (matcher.find()) {
         String name = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
         String value = System.getenv(name);
         if (value == null) {
            value = System.getProperty(name);
         }
         if (value == null) {
            return null;
         }
         matcher.appendReplacement(result, Matcher.quoteReplacement(value));
      }
      matcher.appendTail(result);
      return result.toString();
   }

   /** The name the platform shows for a file (a drive's label, a folder's name). */
   public String getDisplayString(File file) {
      String name = FileSystemView.getFileSystemView().getSystemDisplayName(file);
      if (name == null || name.length() == 0) {
         name = NativeFileSystem.getFileName(file);
      }
      return name;
   }

   /** The text that describes a folder's location to the user. */
   public String getDescriptionText(String path) {
      return encodePath(path);
   }

   /** Whether a folder is better named by its display name than by its path (roots, shell folders). */
   public boolean prefersDisplayName(File file) {
      FileSystemView view = FileSystemView.getFileSystemView();
      return view.isFileSystemRoot(file) || !view.isFileSystem(file);
   }
}
