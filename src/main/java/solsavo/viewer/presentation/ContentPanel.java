package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * The main panel of a presentation view with extra options: it scrolls by the
 * view's unit increment, and its two extra flags make it follow the width and
 * the height of the viewport.
 */
class ContentPanel extends PresentationView.MainRoot implements Scrollable
{
	private final PresentationView<?> view;

	ContentPanel(PresentationView<?> view)
	{
		view.super();
		this.view = view;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return view.getScrollableUnitIncrement(visibleRect, orientation, direction);
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		return view.tracksViewportWidth;
	}

	@Override
	public boolean getScrollableTracksViewportHeight()
	{
		return view.tracksViewportHeight;
	}
}
