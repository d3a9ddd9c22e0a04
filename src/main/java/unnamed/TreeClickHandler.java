/*
 * Routes mouse input on a JTree to the workbench. A double click activates the path under the
 * pointer, a plain single click on empty space clears the selection view, and presses go to
 * handlePress with their coordinates.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class TreeClickHandler extends ClickAdapter {
	public JTree tree;
	final Workbench workbench;

	TreeClickHandler(Workbench workbench, JTree tree) {
		this.workbench = workbench;
		this.tree = tree;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Click counts of three or more match neither branch and are ignored.
		if (e.getClickCount() == 2) {
			// tp is null when the double click lands off any row; it is still passed to
			// activatePath.
			TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
			workbench.activatePath(tp);
		} else if (e.getClickCount() == 1) {
			// a plain single click on empty space clears the selection
			if ((e.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK)) == 0) {
				TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
				if (tp == null)
					workbench.selectionView.clearSelection();
			}
		}
	}

	@Override
	public void onPress(Component source, int x, int y) {
		workbench.handlePress(x, y);
	}
}
