/*
 * Declares the services a file chooser panel asks of its backing file system. These cover naming
 * and describing files, path resolution, per-file entries of type U and their ordering, icons,
 * roots and home directories, and the hidden, drive, floppy and computer-node checks. The contract
 * also covers folder creation and a refresh hook.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;

/**
 * The contract required by {@link FileChooserPanel2}.
 * 
 * @param <U> the type of the per-file entries compared by {@link #compareItems}
 */
public interface FileChooserView<U> {

    /**
     * Orders two values of type U, such as those produced by getEntry.
     */
    public  int compareItems(U first, U second);
    
    public  String getDisplayString(File file);
    public  String resolvePath(String path);
    public  boolean prefersDisplayName(File file);
    
    public  String getDescriptionText(String fileName);
    
    public  FileChooserSource getFileSystem();
    
    public  String getFileName(File file);

    public  File   getParentDirectory(File file);

    /**
     * The list argument accepts any list that can hold File values.
     */
    public  boolean isTraversable(File file, List<? super File> files);
    
    public  U getEntry(File file);
    
    /**
     * @return the file filters
     */
    public  List<FileFilter> getFileFilters();
    
    public  Icon   getFileIcon(File file, int size);
    
    public  String getTypeDescription(File file);
    
    public  List<File>    getRoots();
    
    public  File createFolder(File file, boolean flag);
    
   
    public  List<File> getHomeDirectories();
    
    public  boolean isHidden(File file);
    
    
    public  boolean isFloppyDrive(File file);
    
    
    public  boolean isComputerNode(File file);
    
    
    public  boolean isDrive(File file);
    
    
    public  void refresh();
    
  }
