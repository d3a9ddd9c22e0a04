/*
 * Caches the sort keys of one file shown in a chooser list. refresh fills them: the modification
 * time or the fileSystem entry depending on the sort order, then the display name and whether the
 * file counts as a directory, where a drive counts too. equals and hashCode depend only on the
 * file, so an entry stays equal to itself across refreshes. The static accessors feed
 * FileEntryComparator.
 */
package unnamed;

import java.io.File;

class FileEntry {
  final private FileChooserPanel2 panel;
  
  private File       file;
  private long       lastModified;
  private Object     icon;
  private String     displayName;
  private boolean    directory;
  
  FileEntry(FileChooserPanel2 panel, File file) {
    this.panel = panel;
    this.file = file;
  }
  
  /**
   * Only the file is reflected in the equals method.
   */
  public boolean equals(Object object) {
    if(!(object instanceof FileEntry)) {
      return false;
    }
    return file.equals(((FileEntry) object).file);
  }
  
  /**
   * Orders 3 and 1 match the date and type modes of FileEntryComparator. For any other order,
   * lastModified and icon keep whatever they held before.
   */
  public void refresh(int order) { 
    if(order == 3) {
      // ordered by date modified
      lastModified = file.lastModified();
    } else if(order == 1) {
      // ordered by file type
      icon = panel.fileSystem.getEntry(file);
    }
    displayName = panel.fileSystem.getFileName(file);
    directory   = panel.fileSystem.isDrive(file) || file.isDirectory();
  }
  
  public int hashCode() {
    return file.hashCode();
  }
  
  public String toString() {
    return panel.fileSystem.getFileName(file);
  }
  
  /**
   * Leaves lastModified and directory untouched. refresh must run again before the entry is sorted
   * by name or type.
   */
  public void clearCache() {
    icon = null;
    displayName = null;
  }
  
  static File getFile(FileEntry fileEntry) {
    return fileEntry.file;
  }
  
  static long getLastModified(FileEntry fileEntry) {
    return fileEntry.lastModified;
  }
  
  static boolean isDirectory(FileEntry fileEntry) {
    return fileEntry.directory;
  }
  
  static Object getIcon(FileEntry fileEntry) {
    return fileEntry.icon;
  }
  
  static String getDisplayName(FileEntry fileEntry) {
    return fileEntry.displayName;
  }
  
  /**
   * equals and hashCode follow the file, so an entry held in a hash set or map has to be taken out
   * before this call and put back after it.
   */
  static File setFile(FileEntry fileEntry, File file) {
    fileEntry.file = file;
    return file;
  }
  
}
