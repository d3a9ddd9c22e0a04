/*
 * Drop rule for text: a drag or drop qualifies only if the source allows copying and it offers
 * plain string data or a flavor ClipboardUtil can read as one of EditorComponent.textMimeTypes.
 * Both handlers apply the same test, so a drop is accepted exactly when its drag would be.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

final class StringDropFilter implements DropHandler
{
    @Override
    public boolean handleDragOver(final DropTargetDragEvent evt) {
        if ((evt.getSourceActions() & DnDConstants.ACTION_COPY) == 0) {
            return false;
        }
        if (evt.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            return true;
        }
        return this.canRead(evt);
    }
    
    @Override
    public boolean handleDrop(final DropTargetDropEvent evt) {
        if ((evt.getSourceActions() & DnDConstants.ACTION_COPY) == 0) {
            return false;
        }
        if (evt.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            return true;
        }
        return this.canRead(evt);
    }
    
    /**
     * A non-null result from the reader means some offered flavor is usable as text.
     */
    private boolean canRead(final DropTargetEvent evt) {
        return ClipboardUtil.readTextFlavor(ComboUtil.flavorsOf(evt), EditorComponent.textMimeTypes, null, true) != null;
    }
}
