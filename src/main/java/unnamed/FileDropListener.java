/*
 * Lets a GraphPanel open files dropped onto it. Drags are accepted with the copy action only when
 * they offer a Java file list and the source allows copying. drop applies the same test, reads the
 * list and reports completion before opening anything. Opening sets the panel's dropTarget to the
 * layout position under the drop point, opens the files, refreshes, then sets dropTarget back to
 * null, so that field is set only during that sequence.
 */
package unnamed;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;

import javax.swing.SwingUtilities;

class FileDropListener implements DropTargetListener
{
    final GraphPanel graphPanel;
    
    FileDropListener(final GraphPanel graphPanel) {
        this.graphPanel = graphPanel;
    }
    
    @Override
    public void dragEnter(final DropTargetDragEvent evt) {
        this.updateDragAction(evt);
    }
    
    @Override
    public void dragExit(final DropTargetEvent evt) {
    }
    
    @Override
    public void dragOver(final DropTargetDragEvent evt) {
        this.updateDragAction(evt);
    }
    
    @Override
    public void drop(final DropTargetDropEvent evt) {
        if (!evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || (evt.getSourceActions() & DnDConstants.ACTION_COPY) == 0) {
            evt.rejectDrop();
            return;
        }
        evt.acceptDrop(DnDConstants.ACTION_COPY);
        final List files = GraphPanel.getTransferData(evt);
        // A list that cannot be read ends the drop as failed, and nothing is opened.
        if (files == null) {
            evt.dropComplete(false);
            return;
        }
        // Success is reported once the list is read, so the result the source sees does not depend
        // on the open step.
        evt.dropComplete(true);
        final Point pos = evt.getLocation();
        if (Platform.isMacJavaOk()) {
            // On this branch the open step runs later on the event dispatch thread, after drop has
            // returned; the lambda uses the drop point captured above.
            SwingUtilities.invokeLater(() -> {
                this.graphPanel.dropTarget = this.graphPanel.layout.fromScreenPosition(pos.x, pos.y, null);
                GraphPanel.openFiles(this.graphPanel, files);
                this.graphPanel.refresh(true);
                this.graphPanel.dropTarget = null;
            });
        }
        else {
            this.graphPanel.dropTarget = this.graphPanel.layout.fromScreenPosition(pos.x, pos.y, null);
            GraphPanel.openFiles(this.graphPanel, files);
            this.graphPanel.refresh(true);
            this.graphPanel.dropTarget = null;
        }
    }
    
    @Override
    public void dropActionChanged(final DropTargetDragEvent evt) {
        this.updateDragAction(evt);
    }
    
    /**
     * Shared by dragEnter, dragOver and dropActionChanged, so all three give the same answer.
     */
    private void updateDragAction(final DropTargetDragEvent evt) {
        if (!evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || (evt.getSourceActions() & DnDConstants.ACTION_COPY) == 0) {
            evt.rejectDrag();
            return;
        }
        evt.acceptDrag(DnDConstants.ACTION_COPY);
    }
}
