package unnamed;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class MnemonicRadioItem extends JRadioButtonMenuItem {

	public MnemonicRadioItem(String s, boolean flag) {
		this(s, '\0', null, flag, 0, 0, null);
	}

	public MnemonicRadioItem(String s, char c, String s1, boolean flag, int k, int l, String s2) {
		super(s, flag);
		if (c != 0)
			setMnemonic(c);
		if (s1 != null)
			setToolTipText(s1);
		if (k > 0)
			setAccelerator(KeyStroke.getKeyStroke(k, l));
		if (s2 != null)
			setActionCommand(s2);
	}
}
