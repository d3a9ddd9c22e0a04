package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import solsavo.tool.SolsaVoDialog;

/** A double click on a list entry of a chooser dialog chooses it, as its OK button does. */
class ListClickHandler extends MouseAdapter {
	private final TargetChooserDialog chooser;
	private final boolean[] selected;
	private final SolsaVoDialog dialog;

	/** For the target chooser: a double click is its OK. */
	ListClickHandler(TargetChooserDialog chooser) {
		this.chooser = chooser;
		this.selected = null;
		this.dialog = null;
	}

	/** For a list dialog: a double click sets selected[0] and closes the dialog. */
	ListClickHandler(boolean[] selected, SolsaVoDialog dialog) {
		this.chooser = null;
		this.selected = selected;
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2) {
			return;
		}
		if (chooser != null) {
			chooser.chooseSelected();
		} else {
			selected[0] = true;
			dialog.setVisible(false);
		}
	}
}
