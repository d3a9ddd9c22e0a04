/*
 * Turns a mouse press on the chart canvas into a one-row highlight in the canvas's result panel,
 * reading and writing the panel's scroll, page and highlight fields directly before notifying it
 * and repainting. A press outside the grid clears the highlight, and releasing the button clears
 * only the anchor row.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GridMouseHandler extends MouseAdapter
{
	final ResultTablePanel resultPanel;
	final ChartCanvas canvas;

	GridMouseHandler(ChartCanvas canvas, ResultTablePanel resultPanel)
	{
		super();
		this.canvas = canvas;
		this.resultPanel = resultPanel;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		int pointX = e.getX();
		int pointY = e.getY();
		// In vertical layout the axes are swapped, so pointX always runs along the rows and pointY
		// across them.
		if (canvas.resultPanel.vertical) {
			pointY = pointX;
			pointX = e.getY();
		}
		// A press counts as outside the grid if it is before the grid start on the row axis, or on
		// the wrong side of the extent on the cross axis: beyond it in horizontal mode, short of
		// it in vertical mode.
		if (pointX < ChartCanvas.getGridStart(canvas) ||
			(!canvas.resultPanel.vertical && pointY > ChartCanvas.getGridExtent(canvas)) ||
			(canvas.resultPanel.vertical && pointY < ChartCanvas.getGridExtent(canvas)))
		{
			if (canvas.resultPanel.highlightStart != -1) {
				canvas.resultPanel.highlightStart =
					canvas.resultPanel.anchorRow = canvas.resultPanel.highlightEnd = -1;
				canvas.repaint();
			}
			return;
		}
		// With grid start 40, cell size 10, scroll offset 5 and pointX 73, integer division gives
		// 5 + 33 / 10 = 8. With page size 3, the clamp below lowers this to 7, the last visible
		// row.
		int hoverRow = canvas.resultPanel.scrollOffset +
			(pointX - ChartCanvas.getGridStart(canvas)) / ChartCanvas.getCellSize(canvas);
		if (hoverRow > canvas.resultPanel.scrollOffset + canvas.resultPanel.pageSize - 1) {
			hoverRow = canvas.resultPanel.scrollOffset + canvas.resultPanel.pageSize - 1;
		}
		// Pressing the row that is already the only highlighted row does nothing, which avoids a
		// second notify and repaint.
		if (hoverRow == canvas.resultPanel.highlightStart &&
			hoverRow == canvas.resultPanel.highlightEnd)
		{
			return;
		}
		canvas.resultPanel.anchorRow = hoverRow;
		canvas.resultPanel.highlightStart = hoverRow;
		canvas.resultPanel.highlightEnd = hoverRow;
		canvas.resultPanel.notifyHighlight();
		canvas.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// The highlight range stays in place; only the anchor is cleared.
		canvas.resultPanel.anchorRow = -1;
	}
}
