/*
 * Turns mouse motion over a chart canvas into row indices along the layout axis, which is y when
 * the result panel is vertical and x otherwise. Dragging extends a highlighted row range from an
 * anchor row, and moves the panel's scrollOffset when the pointer leaves the canvas. Moving the
 * pointer writes the hovered row, its start position and its visible column values to two labels.
 * Both handlers read and write state on canvas.resultPanel and return at once while the cell size
 * is zero.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class ChartMouseMotionHandler implements MouseMotionListener {
	final ResultTablePanel panel;
	final ChartCanvas canvas;
	/**
	 * Placed before each visible column entry in the hover message.
	 */
	private static final String separator = decodeString(38, toChars(""));
	ChartMouseMotionHandler(ChartCanvas canvas, ResultTablePanel panel) {
		this.canvas = canvas;
		this.panel = panel;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (ChartCanvas.getCellSize(canvas) == 0)
			return;
		int x = e.getX();
		if (canvas.resultPanel.vertical)
			x = e.getY();
		int rowLength = canvas.resultPanel.vertical ? canvas.getHeight() : canvas.getWidth();
		// Row under the pointer, counted from the first visible row; e.g. gridStart 20, cell size
		// 10, scrollOffset 5 and x 47 give 5 + 27/10 = 7.
		int row = canvas.resultPanel.scrollOffset + (x - ChartCanvas.getGridStart(canvas)) / ChartCanvas.getCellSize(canvas);
		// Dragging before the visible range scrolls back
		if (row < canvas.resultPanel.scrollOffset) {
			// Only a pointer above or left of the canvas scrolls back; e.g. x -25, cell 10 and
			// offset 5 give 5 + (-2) - 1 = 2, the -1 covering the cell that truncating division
			// drops.
			if (x < 0) {
				row = canvas.resultPanel.scrollOffset + x / ChartCanvas.getCellSize(canvas) - 1;
				if (row < 0)
					row = 0;
				canvas.resultPanel.scrollOffset = row;
			} else {
				// The pointer is in the gap before the grid but still on the canvas, so the row is
				// clamped to the first visible row without scrolling.
				row = canvas.resultPanel.scrollOffset;
			}
		}
		// Dragging past the visible range scrolls forward
		if (row > canvas.resultPanel.scrollOffset + canvas.resultPanel.pageSize - 1) {
			if (x > rowLength) {
				// E.g. offset 5, page size 10, row length 200, x 230 and cell 10 give lastRow 18,
				// clamped to the last value row, and then scrollOffset 18 - 9 = 9.
				int lastRow = canvas.resultPanel.scrollOffset + canvas.resultPanel.pageSize + (x - rowLength) / ChartCanvas.getCellSize(canvas);
				if (lastRow > canvas.resultPanel.values.length - 1)
					lastRow = canvas.resultPanel.values.length - 1;
				canvas.resultPanel.scrollOffset = lastRow - (canvas.resultPanel.pageSize - 1);
				if (canvas.resultPanel.scrollOffset < 0)
					canvas.resultPanel.scrollOffset = 0;
			}
			// After any scrolling, the row is pinned to the last visible row.
			row = canvas.resultPanel.scrollOffset + canvas.resultPanel.pageSize - 1;
		}
		// An anchorRow of -1 means no drag is under way, so the first drag event fixes the anchor
		// and a one-row range.
		if (canvas.resultPanel.anchorRow == -1) {
			canvas.resultPanel.anchorRow = row;
			canvas.resultPanel.highlightStart = canvas.resultPanel.anchorRow;
			canvas.resultPanel.highlightEnd = canvas.resultPanel.anchorRow;
		} else {
			int oldStart = canvas.resultPanel.highlightStart;
			int oldEnd = canvas.resultPanel.highlightEnd;
			// Keeps highlightStart no greater than highlightEnd whichever way the drag goes.
			if (row < canvas.resultPanel.anchorRow) {
				canvas.resultPanel.highlightStart = row;
				canvas.resultPanel.highlightEnd = canvas.resultPanel.anchorRow;
			} else {
				canvas.resultPanel.highlightEnd = row;
				canvas.resultPanel.highlightStart = canvas.resultPanel.anchorRow;
			}
			// An unchanged range skips the notify and the repaint.
			if (oldStart == canvas.resultPanel.highlightStart && oldEnd == canvas.resultPanel.highlightEnd) {
				return;
			}
		}
		canvas.resultPanel.notifyHighlight();
		canvas.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (ChartCanvas.getCellSize(canvas) == 0)
			return;
		int col;
		int row = e.getX();
		if (canvas.resultPanel.vertical)
			row = e.getY();
		// A pointer before the grid start changes nothing, not even the selected row.
		if (row < ChartCanvas.getGridStart(canvas))
			return;
		row = canvas.resultPanel.scrollOffset + (row - ChartCanvas.getGridStart(canvas)) / ChartCanvas.getCellSize(canvas);
		if (row > canvas.resultPanel.scrollOffset + canvas.resultPanel.pageSize - 1)
			row = canvas.resultPanel.scrollOffset + canvas.resultPanel.pageSize - 1;
		// The labels are only rebuilt when the hovered row changes.
		if (row == canvas.resultPanel.selectedRow)
			return;
		canvas.resultPanel.selectedRow = row;
		// Source name, then the 1-based row number, then the row's 1-based start row:column from
		// the data.
		StringBuilder sb = new StringBuilder(canvas.resultPanel.sourceName);
		sb.append(" ");
		sb.append(row + 1);
		sb.append(" ");
		sb.append(canvas.resultPanel.data.startRow[row] + 1);
		sb.append(":");
		sb.append(canvas.resultPanel.data.startCol[row] + 1);
		for (col = 0; col < canvas.resultPanel.columns.size(); col++) {
			// Hidden columns are left out of the message.
			if (!canvas.resultPanel.columnVisible[col])
				continue;
			sb.append(separator);
			sb.append(canvas.resultPanel.columns.get(col).getName());
			sb.append(" ");
			sb.append(ResultTablePanel.decimalFormat.format(canvas.resultPanel.values[row][col]));
			// A column's scale is appended only when more than one column is visible and that
			// scale differs from 1.0.
			if (canvas.resultPanel.visibleCount > 1) {
				double weight = canvas.resultPanel.columns.get(col).getScale();
				if (weight != 1.0)
					sb.append("").append(weight);
			}
		}
		String msg = sb.toString();
		canvas.resultPanel.statusLabel.setText(msg);
		canvas.resultPanel.infoLabel.setText(msg + " ");
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x2c;
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		char[] decoded = chars;
		for (int i = 0; decoded.length > i; i++)
			decoded[i] ^= key ^ (i % 7 == 0 ? 3 : i % 7 == 1 ? 35 : i % 7 == 2 ? 39 : i % 7 == 3 ? 82 : i % 7 == 4 ? 87 : i % 7 == 5 ? 107 : 44);
		return new String(decoded).intern();
	}
}
