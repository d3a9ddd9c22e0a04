/*
 * Draws a grip of diagonal lines and resizes a scope frame as the mouse drags it. A press stores
 * the point in the parent's coordinates and flags the frame as resizing; a release clears the
 * flag, updates the frame's bounds and marks its owner modified.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import solsavo.Colors;

/**
 * The grip at the end of a scope frame's handle: dragging it resizes the frame.
 */
class ResizeGrip extends JComponent
{
	private static final int SIZE = 10;
	private static final int MIN_FRAME_SIZE = 40;

	final ScopeInternalFrame frame;
	private Point pressPoint;

	ResizeGrip(ScopeInternalFrame frame)
	{
		this.frame = frame;
		setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
		MouseAdapter handler = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				pressPoint = SwingUtilities.convertPoint(ResizeGrip.this, e.getPoint(), frame.getParent());
				ScopeInternalFrame.setResizingOf(frame, true);
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				if (pressPoint == null)
					return;
				Point point = SwingUtilities.convertPoint(ResizeGrip.this, e.getPoint(), frame.getParent());
				// Width and height never go below 40, e.g. a 50-wide frame dragged 30 pixels left
				// becomes 40, not 20.
				int width = Math.max(MIN_FRAME_SIZE, frame.getWidth() + point.x - pressPoint.x);
				int height = Math.max(MIN_FRAME_SIZE, frame.getHeight() + point.y - pressPoint.y);
				frame.setSize(width, height);
				frame.validate();
				// Each later drag then adds only the movement since this event.
				pressPoint = point;
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				pressPoint = null;
				ScopeInternalFrame.setResizingOf(frame, false);
				frame.updateBounds();
				frame.owner.markModified();
			}
		};
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(SIZE, SIZE);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		g.setColor(ThemeManager.getInstance().getColor(Colors.FG_SUBDUED));
		int w = getWidth();
		int h = getHeight();
		// Each line joins the bottom edge to the right edge, i pixels from the corner, in steps of
		// 3 up to the smaller side.
		for (int i = 3; i < Math.min(w, h); i += 3)
			g.drawLine(w - i, h - 1, w - 1, h - i);
	}
}
