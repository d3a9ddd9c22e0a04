/*
 * Callbacks for drag-over and drop events, each returning a boolean.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DropHandler {

	boolean handleDragOver(DropTargetDragEvent dtde);

	boolean handleDrop(DropTargetDropEvent dtde);
}
