/*
 * Scroll bar tied to one scroll pane that takes its unit and block steps from the pane's current
 * view, and whose visibility can be locked. setAutoVisible sets the visibility once and then
 * decides whether later setVisible calls are obeyed or ignored. On construction it sets a client
 * property whose key is built by the static initializer.
 */
package unnamed;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

class AutoScrollBar extends JScrollBar {
	/**
	 * While false, setVisible does nothing, so the bar keeps whatever visibility it had.
	 */
	private boolean autoHide;
	private JScrollPane scrollPane;
	private static final String clientKey;

	AutoScrollBar(int orientation, JScrollPane scrollPane) {
		super(orientation);
		autoHide = true;
		this.scrollPane = scrollPane;
		// clientKey is already assigned here, because the static block runs before any instance
		// exists.
		putClientProperty(clientKey, Boolean.TRUE);
	}

	@Override
	public int getBlockIncrement(int direction) {
		JViewport jviewport = scrollPane.getViewport();
		if (jviewport == null)
			return super.getBlockIncrement(direction);
		// A Scrollable view picks its own page step for the visible rectangle; otherwise a page is
		// the whole extent along the bar's axis, e.g. a 400-pixel-high viewport gives 400 for a
		// vertical bar.
		if (jviewport.getView() instanceof Scrollable)
			return ((Scrollable) jviewport.getView()).getScrollableBlockIncrement(jviewport.getViewRect(),
					getOrientation(), direction);
		if (getOrientation() == VERTICAL)
			return jviewport.getExtentSize().height;
		else
			return jviewport.getExtentSize().width;
	}

	@Override
	public int getUnitIncrement(int direction) {
		JViewport jviewport = scrollPane.getViewport();
		if (jviewport != null && (jviewport.getView() instanceof Scrollable))
			return ((Scrollable) jviewport.getView()).getScrollableUnitIncrement(jviewport.getViewRect(),
					getOrientation(), direction);
		else
			return super.getUnitIncrement(direction);
	}

	@Override
	public void setVisible(boolean flag) {
		if (!autoHide)
			return;
		else
			super.setVisible(flag);
	}

	public void setAutoVisible(boolean flag) {
		// autoHide is forced on first so the following setVisible takes effect; passing false then
		// freezes the bar hidden, while passing true lets it keep following later calls.
		autoHide = true;
		setVisible(flag);
		autoHide = flag;
	}

	/**
	 * A one-character input gets an extra XOR with 0x60 before it is unmasked.
	 */
	private static char[] toMaskChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length < 2)
			ac[0] ^= 0x60;
		return ac;
	}

	static {
		clientKey = unmaskString(69, toMaskChars(""));
	}

	/**
	 * Each character is XORed with i and a mask chosen by its position modulo 7, so the mask
	 * pattern repeats every seven characters; the result is interned.
	 */
	private static String unmaskString(int i, char ac[]) {
		int l = ac.length;
		for (int k = 0; l > k; k++) {
			char c = ac[k];
			int j = (i ^ (k % 7 != 0 ? k % 7 != 1 ? k % 7 != 2 ? k % 7 != 3 ? k % 7 != 4 ? k % 7 != 5 ? 96 : 65
					: 54 : 58 : 104 : 97 : 11)) ^ c;
			ac[k] = (char) j;
		}

		return new String(ac).intern();
	}
}
