/*
 * Receives notice when a file is opened, closed, saved or refreshed; a move passes the old and new
 * file collections together.
 */
package unnamed;

import java.io.File;
import java.util.Collection;

public interface FileEventListener
{
    void onFileOpened(final File file);
    
    void onFileClosed(final File file);
    
    void onFileSaved(final File file);
    
    void onFilesMoved(final Collection<? extends File> oldFiles, final Collection<? extends File> newFiles);
    
    void onFileRefreshed(final File file);
}
