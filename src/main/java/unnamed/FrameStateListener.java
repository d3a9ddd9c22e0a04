package unnamed;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Moves a scope frame's handle along when the frame is selected or
 * unselected, and notes the change on the canvas.
 */
class FrameStateListener extends InternalFrameAdapter
{
	final ScopeInternalFrame frame;
	final MainWindow mainWindow;

	FrameStateListener(ScopeInternalFrame frame, MainWindow mainWindow)
	{
		this.frame = frame;
		this.mainWindow = mainWindow;
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e)
	{
		frame.updateBounds();
		mainWindow.layerPane.repaint();
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent e)
	{
		frame.updateBounds();
		mainWindow.layerPane.repaint();
	}
}
