package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Sets an UndoableComboBox's client value while its popup list is open, and clears it when it closes. */
class PopupListener implements PopupMenuListener {
	final UndoableComboBox<?> combo;

	PopupListener(UndoableComboBox<?> combo) {
		this.combo = combo;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		combo.updateClientValue(true);
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		combo.updateClientValue(false);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		combo.updateClientValue(false);
	}
}
