/*
 * Moves a floating label's frame by mouse drags and opens its editor on a left double click. A
 * left press records the point in desktop coordinates and selects the frame. Each drag shifts the
 * frame by the distance since the last event. A release that followed a drag snaps the frame to
 * the grid, if snapping is on and a grid exists, and marks the canvas modified. While pressPoint
 * is null no left press is in progress, so drags and releases from other buttons are ignored.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

/**
 * Moves a floating label with the mouse (snapping it to the grid when that is
 * on) and opens its editor on a double click.
 */
class LabelHandler extends MouseAdapter
{
	final FloatingLabel label;
	final MainWindow mainWindow;
	private Point pressPoint;
	private boolean moved;

	LabelHandler(FloatingLabel label, MainWindow mainWindow)
	{
		this.label = label;
		this.mainWindow = mainWindow;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (!SwingUtilities.isLeftMouseButton(e))
			return;
		// Points are taken in desktop coordinates because the frame moves under the pointer, and
		// coordinates local to the label would shift with it.
		pressPoint = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), mainWindow.desktop);
		moved = false;
		try
		{
			FloatingLabel.getFrame(label).setSelected(true);
		}
		catch (PropertyVetoException ex)
		{
			// the label is moved anyway
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (pressPoint == null)
			return;
		Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), mainWindow.desktop);
		FloatingWindow frame = FloatingLabel.getFrame(label);
		frame.setLocation(frame.getX() + point.x - pressPoint.x, frame.getY() + point.y - pressPoint.y);
		// Deltas add up from event to event: a press at (10,10) and a drag to (15,12) move the
		// frame by (5,2), and the next drag measures from (15,12).
		pressPoint = point;
		moved = true;
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (pressPoint == null)
			return;
		pressPoint = null;
		// A plain click leaves the diagram unmodified and unsnapped.
		if (!moved)
			return;
		FloatingWindow frame = FloatingLabel.getFrame(label);
		if (mainWindow.snapToGrid && mainWindow.grid != null)
		{
			Point location = frame.getLocation();
			mainWindow.grid.snapPoint(location, 0, 0);
			frame.setLocation(location);
		}
		mainWindow.markModified();
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
			label.showEditor(mainWindow);
	}
}
