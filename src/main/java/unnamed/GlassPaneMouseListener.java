package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/**
 * Selects a scope frame when its glass pane (shown while the frame is not
 * selected) is pressed.
 */
class GlassPaneMouseListener extends MouseAdapter
{
	final ScopeInternalFrame frame;
	final MainWindow mainWindow;

	GlassPaneMouseListener(ScopeInternalFrame frame, MainWindow mainWindow)
	{
		this.frame = frame;
		this.mainWindow = mainWindow;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (MainWindow.suppressSelection)
			return;
		frame.toFront();
		try
		{
			frame.setSelected(true);
		}
		catch (PropertyVetoException ex)
		{
			// the frame stays unselected
		}
	}
}
