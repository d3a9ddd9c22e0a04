package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches which source types (indexes of ActionTypes) each file name belongs to, for the file
 * icons and the source scans; and deletes stored entries on disk.
 */
public final class CacheUtil {

   private static final Map<String, List<Integer>> TYPES = new HashMap<String, List<Integer>>();

   private CacheUtil() {
   }

   /** The source types whose (wide) extension list takes the file's name; empty if none. */
   public static synchronized List<Integer> getIconTypes(String parentPath, String name) {
      String key = parentPath + File.separator + name;
      List<Integer> types = TYPES.get(key);
      if (types == null) {
         types = new ArrayList<Integer>();
         File file = new File(name);
         for (int i = 0, n = ActionTypes.getCount(); i < n; i++) {
            if (i != 8 && ExtensionFilter.wideForType(i).accept(file)) {
               types.add(i);
            }
         }
         types = Collections.unmodifiableList(types);
         TYPES.put(key, types);
      }
      return types;
   }

   /** Forgets every cached entry (the file list is being scanned again). */
   public static synchronized void clear() {
      TYPES.clear();
   }

   /**
    * Deletes the stored entry {@code name + suffix} in the subfolder of the base folder.
    * Returns null when done, else the reason it failed.
    */
   public static String deleteEntry(File baseDir, String subDir, String suffix, String name, Component parent) {
      File file = new File(subDir == null ? baseDir : new File(baseDir, subDir), name + suffix);
      if (!file.exists()) {
         return "The file " + file.getAbsolutePath() + " does not exist.";
      }
      if (!file.delete()) {
         return "The file " + file.getAbsolutePath() + " could not be deleted.";
      }
      synchronized (CacheUtil.class) {
         TYPES.remove(file.getParent() + File.separator + file.getName());
      }
      return null;
   }
}
