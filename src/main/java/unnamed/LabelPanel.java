package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label that can also hold a row of child labels. Made for a list cell
 * renderer, it takes the font of that renderer.
 */
public class LabelPanel extends JLabel
{
	private final Component owner;

	public LabelPanel(String text)
	{
		super(text);
		owner = null;
	}

	public LabelPanel(Component owner)
	{
		this.owner = owner;
		setOpaque(false);
	}

	@Override
	public Font getFont()
	{
		return owner != null && owner.getFont() != null ? owner.getFont() : super.getFont();
	}
}
