/*
 * Orders FileEntry items by passing their underlying files to the Comparator given at
 * construction, so none of the cached sort keys take part.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class FileEntryOrderComparator implements Comparator<FileEntry>, Serializable {
  private Comparator<File>  fileComparator;
  final private FileChooserPanel2 panel;
  
  public FileEntryOrderComparator(FileChooserPanel2 panel, Comparator comparator) {
    this.panel          = panel;
    this.fileComparator = comparator;
  }
  
  public int compare(FileEntry entry1, FileEntry entry2) {
    return fileComparator.compare(
                           FileEntry.getFile(entry1),
                           FileEntry.getFile(entry2)
    );
  }
  
}
