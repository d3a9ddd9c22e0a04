package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A plain menu item with an enable mask, the sibling of MaskedCheckBoxMenuItem and
 * MnemonicRadioItem. A label given without a mnemonic may mark it with '&amp;' ("&amp;Open"):
 * the marker is dropped from the text and the next character becomes the mnemonic ("&amp;&amp;"
 * stands for a plain '&amp;').
 */
public class ActionMenuItem extends JMenuItem implements IndexSelection {
	private int mask;
	private boolean maskDisabled;

	public ActionMenuItem(String text) {
		this(65535, text);
	}

	public ActionMenuItem(String text, String actionCommand) {
		super(text);
		this.mask = 65535;
		setActionCommand(actionCommand);
	}

	public ActionMenuItem(int mask, String text) {
		this(mask, text, (char) 0, null, 0, 0, null);
	}

	public ActionMenuItem(int mask, String text, char keychar, String tooltip,
			int accelkey, int accelmod, String actionCommand) {
		super(keychar == 0 ? stripMarker(text) : text);
		this.mask = mask;
		if (keychar == 0) {
			keychar = markedChar(text);
		}
		if (keychar != 0) {
			setMnemonic(keychar);
		}
		if (tooltip != null) {
			setToolTipText(tooltip);
		}
		if (accelkey > 0) {
			setAccelerator(KeyStroke.getKeyStroke(accelkey, accelmod));
		}
		if (actionCommand != null) {
			setActionCommand(actionCommand);
		}
	}

	/** The label without its mnemonic marker. */
	static String stripMarker(String label) {
		if (label == null || label.indexOf('&') < 0) {
			return label;
		}
		StringBuilder text = new StringBuilder(label.length());
		for (int i = 0; i < label.length(); i++) {
			char c = label.charAt(i);
			if (c == '&' && i + 1 < label.length()) {
				c = label.charAt(++i);
			}
			text.append(c);
		}
		return text.toString();
	}

	/** The character marked by a single '&amp;' in the label, else 0. */
	static char markedChar(String label) {
		if (label == null) {
			return 0;
		}
		for (int i = 0; i + 1 < label.length(); i++) {
			if (label.charAt(i) == '&') {
				char c = label.charAt(++i);
				if (c != '&') {
					return c;
				}
			}
		}
		return 0;
	}

	public int getSelectedIndex() {
		return mask;
	}

	public void setSelectedIndex(int idx) {
		mask = idx;
	}

	/** Disables and hides the item while the state bits share nothing with its mask. */
	public void addIndex(int idx) {
		maskDisabled = (idx & mask) == 0;
	}

	@Override
	public boolean isEnabled() {
		return !maskDisabled && super.isEnabled();
	}

	@Override
	public boolean isVisible() {
		return !maskDisabled && super.isVisible();
	}
}
