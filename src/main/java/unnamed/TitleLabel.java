package unnamed;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The title of a scope frame's handle, with the handle's drag icon before it.
 */
class TitleLabel extends JLabel
{
	final ScopeInternalFrame frame;

	TitleLabel(ScopeInternalFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public Icon getIcon()
	{
		// the look and feel asks for the icon before the field is set
		if (frame == null)
			return super.getIcon();
		return frame.getHandleLayer().getDragIcon();
	}
}
