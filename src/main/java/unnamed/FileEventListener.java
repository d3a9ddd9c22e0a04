package unnamed;

import java.io.File;
import java.util.Collection;

public interface FileEventListener
{
    void onFileOpened(final File p0);
    
    void onFileClosed(final File p0);
    
    void onFileSaved(final File p0);
    
    void onFilesMoved(final Collection<? extends File> p0, final Collection<? extends File> p1);
    
    void onFileRefreshed(final File p0);
}
