package unnamed;

import javax.swing.JToolBar;

/**
 * The tool bar of a viewer: fixed in place, without a border, showing the
 * viewer's background through it.
 */
public class ViewerToolBar extends JToolBar
{
	public ViewerToolBar()
	{
		setFloatable(false);
		setRollover(true);
		setBorderPainted(false);
		setOpaque(false);
	}
}
