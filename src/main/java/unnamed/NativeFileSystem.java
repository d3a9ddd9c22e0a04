package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * The platform's view of the file system (drives, the computer node, shell folders), as the
 * JDK's FileSystemView gives it.
 */
public final class NativeFileSystem {

   private NativeFileSystem() {
   }

   private static FileSystemView view() {
      return FileSystemView.getFileSystemView();
   }

   /** The name shown for a file; a root, which has no name, shows its path. */
   public static String getFileName(File file) {
      String name = file.getName();
      return name.length() == 0 ? file.getPath() : name;
   }

   /** The parent as the platform sees it, or null at the top. */
   public static File getParentDirectory(File file) {
      return view().getParentDirectory(file);
   }

   /**
    * Lists the folder's entries into {@code entries}; false when the file is not a folder
    * that can be opened.
    */
   public static boolean isTraversable(File directory, boolean useFileHiding, List<? super File> entries) {
      if (!Boolean.TRUE.equals(view().isTraversable(directory))) {
         return false;
      }
      File[] files = view().getFiles(directory, useFileHiding);
      if (files == null) {
         return false;
      }
      entries.addAll(Arrays.asList(files));
      return true;
   }

   public static File[] getRoots() {
      return view().getRoots();
   }

   /** The platform's file object for an existing folder (to browse it), or null. */
   public static File createFolder(File file, boolean forBrowse) {
      if (!file.exists() || (forBrowse && !file.isDirectory())) {
         return null;
      }
      return view().createFileObject(file.getPath());
   }

   /** The start folders of the platform's shell (Windows: desktop and drives); null elsewhere. */
   public static List<File> getHomeDirectories() {
      if (!Platform.isWindows()) {
         return null;
      }
      List<File> homes = new ArrayList<File>(Arrays.asList(view().getRoots()));
      for (File root : File.listRoots()) {
         if (!homes.contains(root)) {
            homes.add(root);
         }
      }
      return homes;
   }

   /** Whether another program holds the file open so that it can't be changed (Windows). */
   public static boolean isLocked(File file) {
      if (!file.isFile() || !file.canWrite()) {
         return false;
      }
      try (java.io.RandomAccessFile access = new java.io.RandomAccessFile(file, "rw")) {
         return false;
      } catch (java.io.IOException e) {
         return true;
      }
   }

   public static boolean isHidden(File file) {
      return view().isHiddenFile(file);
   }

   public static boolean isFloppyDrive(File file) {
      return view().isFloppyDrive(file);
   }

   public static boolean isComputerNode(File file) {
      return view().isComputerNode(file);
   }

   public static boolean isDrive(File file) {
      return view().isDrive(file);
   }
}
