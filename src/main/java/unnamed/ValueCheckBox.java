/*
 * Pairs a small check box with a value editor. When ticked, the editor is locked and shows a fixed
 * selected value; when cleared, the editor is unlocked and restored to the value it held.
 * itemStateChanged drives the switch, saving the editor's value before locking it, and commitValue
 * pushes whichever stored value matches the current state. The box paints itself as an etched
 * square sized from a shared template check box and a look-and-feel icon, with a filled inner
 * square when ticked.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import solsavo.Colors;

class ValueCheckBox extends JCheckBox implements ItemListener
{
	private FontNameSource editor;
	private Object selectedValue, unselectedValue;
	private static Icon sharedIcon;
	private static Border mediumBorder, largeBorder, smallBorder;
	private static JCheckBox sizeCheckBox;
	private static final String iconKey;

	static
	{
		iconKey = decrypt(35, xorChars(""));
		largeBorder = BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(2, 2, 2, 2), BorderFactory.createEtchedBorder());
		mediumBorder = BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1), BorderFactory.createEtchedBorder());
		smallBorder = BorderFactory.createEtchedBorder();
		sizeCheckBox = new JCheckBox("");
	}

	protected boolean lastSelected;

	/**
	 * Display-only form: no editor or item listener is attached, and the box starts disabled.
	 */
	ValueCheckBox(boolean selected)
	{
		super();
		setMargin(new Insets(0, 0, 0, 0));
		setSelected(selected);
		setEnabled(false);
	}

	ValueCheckBox(FontNameSource editor)
	{
		super();
		this.editor = editor;
		addItemListener(this);
	}

	ValueCheckBox(FontNameSource editor, boolean editable)
	{
		this(editor);
		this.editor.setEditable(editable);
	}

	private static void setSharedIcon(Icon sharedIcon)
	{
		ValueCheckBox.sharedIcon = sharedIcon;
	}

    @Override
    public Dimension getMinimumSize()
	{
		// Uses the template's minimum height for both sides, keeping the box square.
		Dimension hs = sizeCheckBox.getMinimumSize();
		hs.width = hs.height;
		return hs;
	}

    @Override
    public Dimension getPreferredSize()
	{
		// The icon is looked up lazily and cleared in updateUI, so a look-and-feel change picks up
		// the new one.
		if (sharedIcon == null)
		{
			setSharedIcon(UIManager.getIcon(iconKey));
		}
		// The side is three fifths of the template's preferred height, rounded: a height of 21
		// gives (63+2)/5 = 13, raised to the icon height if that is larger.
		int hw = (sizeCheckBox.getPreferredSize().height * 3 + 2) / 5;
		if (sharedIcon != null)
		{
			if (sharedIcon.getIconHeight() > hw)
			{
				hw = sharedIcon.getIconHeight();
			}
		}
		return new Dimension(hw, hw);
	}

	public JComponent getEditorComponent()
	{
		return (JComponent) editor;
	}

	public Object getValue()
	{
		// When ticked, returns the editor value saved at the moment of ticking rather than what
		// the editor now shows; when clear, reads the editor directly.
		if (!isSelected())
		{
			return editor.getValue();
		}
		else
		{
			return unselectedValue;
		}
	}

	public void itemStateChanged(ItemEvent ie)
	{
		boolean selected = isSelected();
		// Ignores events that leave the state unchanged, so the editor's value is saved only on a
		// real transition.
		if (selected == lastSelected)
		{
			return;
		}
		lastSelected = selected;
		if (lastSelected)
		{
			// Saved before locking so that clearing the box later can restore it.
			unselectedValue = editor.getValue();
			editor.setEditable(false);
		}
		else
		{
			editor.setEditable(true);
		}
		commitValue();
	}

    @Override
    public void paintComponent(Graphics g)
	{
		Rectangle bs = getBounds();
		bs.x = 0;
		bs.y = 0;
		g.setColor(getBackground());
		g.fillRect(bs.x, bs.y, bs.width, bs.height);
		Dimension s = getSize();
		Dimension hs = getPreferredSize();
		// The square is limited to the component's shorter side so it still fits when the box is
		// laid out smaller than preferred.
		int hw = Math.min(s.height, s.width);
		if (hs.height > hw)
		{ // don't let the checkbox get too big
			hs = new Dimension(hw, hw);
		}
		Border b;
		// Larger squares get a wider empty margin around the etched line: two pixels above 20, one
		// above 15, otherwise none.
		if (hs.height > 20)
		{
			b = largeBorder;
		}
		else if (hs.height > 15)
		{
			b = mediumBorder;
		}
		else
		{
			b = smallBorder;
		}
		int xOffset = (s.width - hs.width) / 2;
		int yOffset = (s.height - hs.height) / 2;
		b.paintBorder(this, g, xOffset, yOffset, hs.width, hs.height);
		if (isSelected())
		{
			Insets is = b.getBorderInsets(this);
			xOffset += is.left;
			yOffset += is.top;
			hs.width -= is.left + is.right;
			hs.height -= is.top + is.bottom;
			g.setColor(ThemeManager.getInstance().getColor(Colors.FG));
			// Example: an inner area of 12 by 12 gives q = r = 3 and a filled square at offset 3
			// measuring 5 by 5.
			int q = hs.width / 4;
			int r = hs.height / 4;
			g.fillRect(xOffset + q, yOffset + r, hs.width - q - q - 1, hs.height - r
					- r - 1);
		}
	}

	public void commitValue()
	{
		// Null stored values are skipped, leaving the editor unchanged.
		if (isSelected())
		{
			if (selectedValue != null)
			{
				editor.setValue(selectedValue);
			}
		}
		else
		{
			if (unselectedValue != null)
			{
				editor.setValue(unselectedValue);
			}
		}
	}

	public void setSelectedValue(Object o)
	{
		this.selectedValue = o;
		// Applied to the editor at once only while ticked; otherwise it waits for the next tick.
		if (isSelected())
		{
			if (selectedValue != null)
			{
				editor.setValue(selectedValue);
			}
		}
	}

	public void setUnselectedValue(Object o)
	{
		this.unselectedValue = o;
		commitValue();
	}

    @Override
    public void updateUI()
	{
		// The template is refreshed along with this box so that sizes derived from it follow the
		// new look and feel.
		sizeCheckBox.updateUI();
		super.updateUI();
		setSharedIcon(null);
	}

    // Flips the character of a one-character chunk.
    private static char[] xorChars(String string)
    {
        char[] result = string.toCharArray();
        if (result.length < 2)
        {
            result[0] ^= 0x1A;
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
                    mask = 52;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 111;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
