package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Undoes the last edit of an UndoableComboBox's text. */
class UndoAction extends AbstractAction {
	final UndoableComboBox<?> combo;

	UndoAction(UndoableComboBox<?> combo) {
		this.combo = combo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (combo.undoManager.canUndo())
			combo.undoManager.undo();
	}
}
