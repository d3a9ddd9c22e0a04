package unnamed;

import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Border of a window tool bar's buttons: flat at rest, raised while the mouse is
 * over the button. Both take the same room, so the button keeps its size.
 */
class AlwaysOnTopState extends CompoundBorder {

	AlwaysOnTopState(boolean raised) {
		super(raised ? new BevelBorder(BevelBorder.RAISED) : new EmptyBorder(2, 2, 2, 2), new EmptyBorder(1, 1, 1, 1));
	}
}
