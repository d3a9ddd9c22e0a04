/*
 * Radio menu item whose full constructor applies each optional setting only when it is given: a
 * nonzero mnemonic, a non-null tooltip or action command, and an accelerator.
 */
package unnamed;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class MnemonicRadioItem extends JRadioButtonMenuItem {

	public MnemonicRadioItem(String text, boolean selected) {
		this(text, '\0', null, selected, 0, 0, null);
	}

	public MnemonicRadioItem(String text, char mnemonic, String toolTip, boolean selected, int acceleratorKey, int acceleratorModifiers, String actionCommand) {
		super(text, selected);
		if (mnemonic != 0)
			setMnemonic(mnemonic);
		if (toolTip != null)
			setToolTipText(toolTip);
		// The modifiers are ignored unless the key code is above zero.
		if (acceleratorKey > 0)
			setAccelerator(KeyStroke.getKeyStroke(acceleratorKey, acceleratorModifiers));
		if (actionCommand != null)
			setActionCommand(actionCommand);
	}
}
