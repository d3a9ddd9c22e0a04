/*
 * Builds a toolbar button that stays hidden until the mouse enters it. Once shown, it uses the
 * pressed-style icons of the ToolbarButton2 it was made for and runs that toolbar item's action
 * when clicked. Its tooltip is a fixed prefix followed by the item's description, fetched on each
 * query. The border is installed once through the superclass, and later setBorder calls are
 * ignored.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.Border;

import solsavo.Colors;

class HoverButton extends JButton
{
	final ToolbarButton2 toolbar;

	HoverButton(final ToolbarButton2 b)
	{
		this.toolbar = b;
		// Calls the superclass directly because this class's setBorder override discards every
		// border, so this is the only way one gets installed.
		super.setBorder(new HoverBorder(this, ThemeManager.getInstance().getColor(
				Colors.FG), 1, b));
		setMargin(new Insets(0, 0, 0, 0));
		// A non-null tooltip text registers the button with the tooltip manager, so
		// getToolTipText(MouseEvent) is consulted on hover.
		setToolTipText("");
		setIcon(ToolbarButton2.getUpIcon(b));
		setRolloverIcon(ToolbarButton2.getDownIcon(b));
		setSelectedIcon(ToolbarButton2.getDownIcon(b));
		setPressedIcon(ToolbarButton2.getDownIcon(b));
		// Shown only while the mouse is over it.
		setVisible(false);
		addMouseListener(ButtonPanel.mouseHandler);
		addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				setVisible(true);
			}

			public void mouseExited(MouseEvent e)
			{
				setVisible(false);
			}
		});
		// The item is fetched at each click rather than stored, so the action follows whatever
		// ToolbarButton2.getItem returns at that moment.
		addActionListener(e -> ToolbarButton2.getItem(toolbar).perform());
	}

    public String getToolTipText(MouseEvent e)
	{
		return tooltipPrefix + ToolbarButton2.getItem(toolbar).getDescription();
	}

	// The border is fixed in the constructor.
	public void setBorder(Border b)
	{
	}

	private final static String tooltipPrefix = decrypt(68, xorChars(""));

    // Flips the character of a one-character chunk.
    private static char[] xorChars(String string)
    {
        char[] result = string.toCharArray();
        if (result.length < 2)
        {
            result[0] ^= 0x1F;
        }
        return result;
    }

    // Decodes an embedded string constant.
    private static String decrypt(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 97;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
