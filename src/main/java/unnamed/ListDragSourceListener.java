package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.List;

/**
 * The data of a drag started by a {@link DragSourceHandler}: the dragged
 * items as a file list, converted by the handler when the drop asks for them.
 */
class ListDragSourceListener<T> implements Transferable
{
    private final DragSourceHandler<T> handler;
    private final List<T> items;
    private List<File> files;

    ListDragSourceListener(final DragSourceHandler<T> handler, final List<T> items) {
        this.handler = handler;
        this.items = items;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { DataFlavor.javaFileListFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    @Override
    public synchronized Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        if (files == null) {
            files = handler.convertToFiles(items);
        }
        return files;
    }
}
