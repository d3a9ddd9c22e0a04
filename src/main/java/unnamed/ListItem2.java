package unnamed;

import java.io.File;

/**
 * A page of a FileManager: its name and the file that holds it. Pages sort by name.
 */
public class ListItem2 implements Comparable<ListItem2> {
   private final String name;
   private final File file;

   public ListItem2(String name, File file) {
      this.name = name;
      this.file = file;
   }

   public String getName() {
      return name;
   }

   public File getFile() {
      return file;
   }

   @Override
   public int compareTo(ListItem2 other) {
      return name.compareToIgnoreCase(other.name);
   }

   @Override
   public String toString() {
      return name;
   }
}
