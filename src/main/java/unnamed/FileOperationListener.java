/*
 * Callback for opened files, directory changes and requests to show a files menu at x, y in a
 * component.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

public interface FileOperationListener {
  void filesOpened(File[] files);
  
  void fileOpened(File file);
  
  void directoryChanged(File directory);
  
  void showFilesMenu(
      File[] files,
      Component component,
      int x,
      int y
  );
  
}
