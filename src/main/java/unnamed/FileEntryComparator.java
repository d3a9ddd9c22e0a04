/*
 * Orders FileEntry items by the keys FileEntry.refresh cached, according to sortMode. Mode 3 sorts
 * by modification time, and every other mode puts directories first. Mode 1 compares type entries
 * through the panel's fileSystem and falls back to extension order, and mode 2 compares
 * extensions. Remaining ties go to a name comparison: native on Windows when NativeLoader is
 * loaded, otherwise FileChooserPanel2.compareNatural.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

import nativ.NativeLoader;

public class FileEntryComparator implements Comparator<FileEntry>, Serializable {
  final private FileChooserPanel2 panel;
  
  private int sortMode;
  
  public FileEntryComparator(FileChooserPanel2 panel) {
    this.panel = panel;
    sortMode = 0;     
  }
  
  public int compare(FileEntry entry1, FileEntry entry2) {
    int orderBy = sortMode;
    // Mode 3 skips the directory-first step, so directories and files mix by date. Equal times
    // fall through to the name comparison.
    if(orderBy == 3) {
      // date modified:
      long modified1     = FileEntry.getLastModified(entry1);
      long modified2     = FileEntry.getLastModified(entry2);
      if(modified1 < modified2) {
        return -1;
      } else if(modified1 > modified2) {
        return 1;
      }
    } else {
      // directories first:
      if(FileEntry.isDirectory(entry1) != FileEntry.isDirectory(entry2)) {
        // Only the directory-ness differs here, so the directory wins: -1 when entry1 is the
        // directory.
        return FileEntry.isDirectory(entry1) ? -1 : 1;
      }
    }
    if(orderBy == 1) {
      // compare file type
      int compare         = panel.fileSystem.compareItems(
                              FileEntry.getIcon(entry1), 
                              FileEntry.getIcon(entry2));
      if(compare != 0) {
        return compare;
      }
      // by extension if file type equal
      orderBy             = 2;      
    }
    if(orderBy == 2) {
      int dot1            = FileEntry.getDisplayName(entry1).lastIndexOf('.');
      int dot2            = FileEntry.getDisplayName(entry2).lastIndexOf('.');
      // A name without a dot sorts before a name with one: README against a.txt gives -1. The
      // compared suffix includes the dot, so .doc precedes .txt by String.compareTo. When neither
      // name has a dot, the step is skipped.
      if(dot1 != -1 || dot2 != -1) {
        if(dot1 == -1) {
          return -1;
        } else if(dot2 == -1) {
          return 1;
        }
        int compare       = FileEntry.getDisplayName(entry1).substring(dot1).compareTo(
                            FileEntry.getDisplayName(entry2).substring(dot2));
        if(compare != 0) {
          return compare;
        }
      }
    }
    // native name comparison on Windows when available
    if(Platform.isWindows() && NativeLoader.isLoaded()) {
      return NativeLoader.compareFilenames(
                  FileEntry.getDisplayName(entry1), 
                  FileEntry.getDisplayName(entry2)
      );
    }
    return FileChooserPanel2.compareNatural(
                  FileEntry.getDisplayName(entry1), 
                  FileEntry.getDisplayName(entry2)
    );
  }
  
  /**
   * Takes effect on the next compare. Entries must have been refreshed with the same order, or
   * their date or type key is stale or unset.
   */
  public void setSortMode(int mode) {
    sortMode = mode;
  }
  
  static int getSortMode(FileEntryComparator comparator) {
    return comparator.sortMode;
  }
  
}
