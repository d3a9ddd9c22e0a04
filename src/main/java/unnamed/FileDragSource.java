/*
 * Drag source for lists of files. The items are already files, so convertToFiles returns the given
 * list itself.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

public class FileDragSource extends DragSourceHandler<File>
{
    public FileDragSource(final Component trackComponent, final ListProvider<File> listProvider) {
        super(trackComponent, listProvider);
    }
    
    @Override
    public List<File> convertToFiles(final List<File> files) {
        return files;
    }
}
