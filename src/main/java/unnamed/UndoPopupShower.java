/*
 * Opens the edit menu for one text component and its undo manager at the point given to showPopup.
 */
package unnamed;

import java.awt.Component;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

final class UndoPopupShower extends ClickAdapter {
	final JTextComponent textComponent;
	final UndoManager undoManager;
	UndoPopupShower(JTextComponent textComponent, UndoManager undoManager) {
		this.textComponent = textComponent;
		this.undoManager = undoManager;
	}

	@Override
	public void showPopup(Component invoker, int x, int y) {
		// The menu is shown relative to textComponent, not invoker, so x and y are read in
		// textComponent's coordinates.
		TextEditMenu.showMenu(textComponent, undoManager)
					.show(textComponent, x, y);
	}
}
