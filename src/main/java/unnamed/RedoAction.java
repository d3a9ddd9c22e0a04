package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Redoes the last undone edit of an UndoableComboBox's text. */
class RedoAction extends AbstractAction {
	final UndoableComboBox<?> combo;

	RedoAction(UndoableComboBox<?> combo) {
		this.combo = combo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (combo.undoManager.canRedo())
			combo.undoManager.redo();
	}
}
