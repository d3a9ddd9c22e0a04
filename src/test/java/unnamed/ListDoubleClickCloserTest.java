/*
 * Opens a real file in a Workbench, shows the recent-files list dialog and double-clicks its first
 * entry twice: once with the dialog's toggle button selected and once without. The list's
 * ListDoubleClickCloser is expected to open the file, and to close the dialog only when the toggle
 * is off. All Swing work runs on the event thread. The results are copied into arrays so the
 * assertions can run after invokeAndWait returns.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListDoubleClickCloserTest {

	@TempDir
	Path dir;

	@Test
	void doubleClickOpensTheFileAndClosesTheListUnlessPinned() throws Exception {
		File file = Files.writeString(dir.resolve("a.txt"), "x").toFile();
		boolean[] visible = new boolean[2];
		boolean[] opened = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			Workbench workbench = new Workbench();
			try {
				// Opening the file first gives the recent list an entry to select at index 0.
				workbench.openFile(file, workbench, true, false, false, false, true);
				Workbench.handleMenuCommand("Recent files...", workbench);
				// Both components are found by searching the dialog's component tree.
				JList<?> list = find(workbench.listDialog.getContentPane(), JList.class);
				ToggleButton stayUp = find(workbench.listDialog.getContentPane(), ToggleButton.class);
				list.setSelectedIndex(0);
				// Selecting the toggle pins the dialog, so this first double-click must leave it
				// open.
				stayUp.setSelected(true);
				doubleClick(list);
				visible[0] = workbench.listDialog.isVisible();
				stayUp.setSelected(false);
				doubleClick(list);
				visible[1] = workbench.listDialog.isVisible();
				opened[0] = Workbench.contains(file);
			} finally {
				// Disposing in finally keeps the windows from staying around after a failure.
				workbench.listDialog.dispose();
				workbench.dispose();
			}
		});
		assertTrue(visible[0], "a pinned list stays open");
		assertEquals(false, visible[1], "an unpinned list closes");
		assertTrue(opened[0]);
	}

	private static void doubleClick(JList<?> list) {
		// A click count of 2 at (5, 5) lands inside the first row. Only ListDoubleClickCloser
		// listeners get the click, so other listeners on the list do not react.
		MouseEvent click = new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false);
		for (MouseListener listener : list.getMouseListeners())
			if (listener instanceof ListDoubleClickCloser)
				listener.mouseClicked(click);
	}

	/**
	 * Depth-first search that returns the first component of the type, or null when there is none.
	 * A matching container is returned before its children are searched.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
