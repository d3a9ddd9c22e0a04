/*
 * Turns a mouse drag on a component into a copy drag of the items that a list provider currently
 * returns. The constructor registers a gesture recognizer with the default drag source. Each
 * recognized gesture fetches the items and, if there are any, starts a drag with a
 * ListDragSourceListener that holds this handler and those items. Subclasses decide through
 * convertToFiles how the items become files.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

public abstract class DragSourceHandler<T>
{
    private ListProvider<T> listProvider;
    
    public abstract List<File> convertToFiles(final List<T> items);
    
    public DragSourceHandler(final Component trackComponent, final ListProvider<T> listProvider) {
        super();
        // With autoscrolls off, dragging past the component's edge does not produce synthetic
        // scrolling drag events.
        if (trackComponent instanceof JComponent) {
            ((JComponent)trackComponent).setAutoscrolls(false);
        }
        this.listProvider = listProvider;
        final DragSource source = DragSource.getDefaultDragSource();
        // The recognizer is created for the copy action only.
        source.createDefaultDragGestureRecognizer(trackComponent, DnDConstants.ACTION_COPY, event -> {
            final InputEvent e = event.getTriggerEvent();
            // Gestures made with the right mouse button held are ignored.
            if (e instanceof MouseEvent && (e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) {
                return;
            }
            else {
                final List<T> selectedElements = this.listProvider.getItems();
                // A null or empty selection starts no drag.
                if (selectedElements == null || selectedElements.size() <= 0) {
                    return;
                }
                else {
                    try {
                        // When drag images are supported, the image from ComboUtil is shown at
                        // offset (0, 0) from the cursor; otherwise the platform default is used.
                        if (ComboUtil.supportsDragImage()) {
                            final Toolkit toolkit = event.getComponent().getToolkit();
                            final Image dragImage = ComboUtil.createDragImage(toolkit);
                            final Point dragOffset = new Point(0, 0);
                            event.startDrag(null, dragImage, dragOffset, new ListDragSourceListener(this, selectedElements), null);
                        }
                        else {
                            event.startDrag(null, new ListDragSourceListener(this, selectedElements), null);
                        }
                    }
                    catch (final InvalidDnDOperationException ex) {
                        // The drag is simply not started.
                    }
                    return;
                }
            }
        });
    }
}
