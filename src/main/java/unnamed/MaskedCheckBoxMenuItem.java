/*
 * Makes a check box menu item that carries an integer bit mask and hides and disables itself when
 * a later addIndex call shares no bit with that mask. The mask also serves as the item's selected
 * index for IndexSelection.
 */
package unnamed;

import javax.swing.JCheckBoxMenuItem;

public class MaskedCheckBoxMenuItem extends JCheckBoxMenuItem
		implements IndexSelection
{
	private int mask;
	private boolean maskDisabled;

	public MaskedCheckBoxMenuItem(String text, boolean selected)
	{
		// 65535 sets the low sixteen bits, so the item matches any index with one of those bits
		// set; a zero key char means no mnemonic.
		this(65535, text, (char) 0, null, selected, 0, 0, null);
	}

	public MaskedCheckBoxMenuItem(String text, char key, boolean selected)
	{
		this(65535, text, key, null, selected, 0, 0, null);
	}

	public MaskedCheckBoxMenuItem(final int mask, final String text,
			final boolean selected)
	{
		this(mask, text, (char) 0, null, selected, 0, 0, null);
	}

	public MaskedCheckBoxMenuItem(final int mask, final String text,
			final char keychar, final String tooltip, final boolean selected,
			final int accelkey, final int accelmod, final String actionCommand)
	{
		super(text, selected);
		this.mask = mask;
		if (keychar != (char) 0)
		{
			setMnemonic(keychar);
		}
		if (tooltip != null)
		{
			setToolTipText(tooltip);
		}
		if (accelkey > 0)
		{
			setAccelerator(javax.swing.KeyStroke.getKeyStroke(accelkey, accelmod));
		}
		if (actionCommand != null)
		{
			setActionCommand(actionCommand);
		}
	}

	public int getSelectedIndex()
	{
		return mask;
	}

    @Override
    public boolean isEnabled()
	{
		return !maskDisabled && super.isEnabled();
	}

    @Override
    public boolean isVisible()
	{
		return !maskDisabled && super.isVisible();
	}

    @Override
    public void setSelectedIndex(final int idx)
	{
		mask = idx;
	}

	public void addIndex(final int idx)
	{
		// Example: with mask 6, addIndex(4) keeps the item shown while addIndex(1) hides it; each
		// call replaces the previous result.
		maskDisabled = (idx & mask) == 0;
	}

}
