package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

/** A button that shows an icon (and text, if given), with an accessible name for the icon. */
public class IconButton extends JButton
{
	public IconButton(String text, Icon icon, String accessibleName)
	{
		super(text, icon);
		getAccessibleContext().setAccessibleName(accessibleName);
	}
}
