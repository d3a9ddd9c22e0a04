package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user reorder the items of a list or table by dragging one with
 * the mouse. While dragging, the handler shows where the item would be
 * inserted; on release the handler moves it there.
 */
class DragController extends MouseInputAdapter
{
	/** The list or table side of a reorder drag. */
	interface Handler
	{
		JComponent getComponent();

		/** The index of the item at the point, or -1. */
		int indexAt(Point p);

		/** The insertion index (0 to item count) for a drop at the point. */
		int dropIndexAt(Point p);

		/** Shows the insertion mark at the index; -1 hides it. */
		void showDropIndex(int index);

		/** Moves the item at {@code from} to the insertion index {@code to}. */
		void moveItem(int from, int to);
	}

	/** Distance in pixels the mouse must move before a press becomes a drag. */
	private static final int THRESHOLD = 5;

	private final Handler handler;
	private int fromIndex = -1;
	private Point pressPoint;
	private boolean dragging;

	DragController(Handler handler)
	{
		this.handler = handler;
		JComponent c = handler.getComponent();
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		dragging = false;
		if (!SwingUtilities.isLeftMouseButton(e))
		{
			fromIndex = -1;
			return;
		}
		pressPoint = e.getPoint();
		fromIndex = handler.indexAt(pressPoint);
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (fromIndex < 0)
			return;
		Point p = e.getPoint();
		if (!dragging && p.distance(pressPoint) < THRESHOLD)
			return;
		dragging = true;
		handler.showDropIndex(handler.dropIndexAt(p));
		handler.getComponent().scrollRectToVisible(new Rectangle(p.x, p.y, 1, 1));
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (!dragging)
		{
			fromIndex = -1;
			return;
		}
		dragging = false;
		int to = handler.dropIndexAt(e.getPoint());
		handler.showDropIndex(-1);
		int from = fromIndex;
		fromIndex = -1;
		// Dropping just before or after itself leaves the item in place.
		if (to >= 0 && to != from && to != from + 1)
			handler.moveItem(from, to);
	}
}
