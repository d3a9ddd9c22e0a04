package unnamed;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Drop target listener that hands dropped files (as their paths) or text to a
 * ClickHandler: as the selected item when selectItem is set, else as text to insert.
 */
class FileDropHandler extends DropTargetAdapter {
	final ClickHandler handler;
	final boolean selectItem;

	FileDropHandler(ClickHandler handler, boolean selectItem) {
		this.handler = handler;
		this.selectItem = selectItem;
	}

	@Override
	public void drop(DropTargetDropEvent event) {
		Point location = event.getLocation();
		if (!handler.accepts(location)) {
			event.rejectDrop();
			return;
		}
		event.acceptDrop(DnDConstants.ACTION_COPY);
		String text = textOf(event.getTransferable());
		if (text == null) {
			event.dropComplete(false);
			return;
		}
		if (selectItem)
			handler.onDoubleClick(text, location);
		else
			handler.onSingleClick(text, location);
		event.dropComplete(true);
	}

	/** The paths of transferred files, separated by spaces, else the transferred text, else null. */
	static String textOf(Transferable transferable) {
		try {
			if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				StringBuilder paths = new StringBuilder();
				for (Object file : (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor))
					paths.append(paths.length() == 0 ? "" : " ").append(((File) file).getPath());
				return paths.toString();
			}
			if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
				return (String) transferable.getTransferData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			// unreadable transfer data: nothing to hand over
		}
		return null;
	}
}
