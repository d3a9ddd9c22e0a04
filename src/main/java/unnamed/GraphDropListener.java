/*
 * Sends drags and drops on an EditorComponent through the shared EditorComponent.dropHandler,
 * accepting with the copy action. A drop the handler approves is imported into the editor with
 * TransferMode.ANY, using the copy-modifier state read at drop time.
 */
package unnamed;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class GraphDropListener implements DropTargetListener
{
    final EditorComponent editor;
    
    GraphDropListener(final EditorComponent ec) {
        this.editor = ec;
    }
    
    @Override
    public void dragEnter(final DropTargetDragEvent evt) {
        this.updateDragState(evt);
    }
    
    @Override
    public void dragExit(final DropTargetEvent evt) {
    }
    
    @Override
    public void dragOver(final DropTargetDragEvent evt) {
        this.updateDragState(evt);
    }
    
    @Override
    public void drop(final DropTargetDropEvent evt) {
        // When the handler refuses, the method returns before accepting the drop.
        if (!EditorComponent.dropHandler.handleDrop(evt)) {
            return;
        }
        evt.acceptDrop(DnDConstants.ACTION_COPY);
        final boolean copy = this.editor.copyModifier();
        // If the current tab has settings registered, the drop completes as failed and nothing is
        // imported.
        if (BaseSettings.lookup(this.editor.tabs[this.editor.currentTab]) != null) {
            evt.dropComplete(false);
            return;
        }
        // The completion result follows the value importTransfer returns.
        if (EditorComponent.importTransfer(this.editor, evt.getTransferable(), TransferMode.ANY, copy)) {
            evt.dropComplete(true);
        }
        else {
            evt.dropComplete(false);
        }
    }
    
    @Override
    public void dropActionChanged(final DropTargetDragEvent evt) {
        this.updateDragState(evt);
    }
    
    protected void updateDragState(final DropTargetDragEvent evt) {
        if (EditorComponent.dropHandler.handleDragOver(evt)) {
            evt.acceptDrag(DnDConstants.ACTION_COPY);
        }
        else {
            evt.rejectDrag();
        }
    }
}
