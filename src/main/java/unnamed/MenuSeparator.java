package unnamed;

import javax.swing.JPopupMenu;

/**
 * A menu separator with an enable mask, like ActionMenuItem's: it is hidden
 * while the state bits share nothing with its mask.
 */
public class MenuSeparator extends JPopupMenu.Separator implements IndexSelection {
	private int mask;
	private boolean maskDisabled;

	public MenuSeparator(int mask) {
		this.mask = mask;
	}

	public int getSelectedIndex() {
		return mask;
	}

	public void setSelectedIndex(int idx) {
		mask = idx;
	}

	/** Hides the separator while the state bits share nothing with its mask. */
	public void addIndex(int idx) {
		maskDisabled = (idx & mask) == 0;
	}

	@Override
	public boolean isVisible() {
		return !maskDisabled && super.isVisible();
	}
}
