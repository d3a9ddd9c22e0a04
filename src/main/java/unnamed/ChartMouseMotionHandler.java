package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class ChartMouseMotionHandler implements MouseMotionListener {
	final ResultTablePanel panel;
	final ChartCanvas canvas;
	private static final String separator = decodeString(38, toChars(""));
	ChartMouseMotionHandler(ChartCanvas canvas, ResultTablePanel panel) {
		this.canvas = canvas;
		this.panel = panel;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		if (canvas.panel.vertical)
			x = e.getY();
		int row = canvas.panel.scrollOffset + (x - ChartCanvas.getOrigin(canvas)) / ChartCanvas.getCellSize(canvas);
		// Dragging before the visible range scrolls back
		if (row < canvas.panel.scrollOffset) {
			if (x < 0) {
				row = canvas.panel.scrollOffset + x / ChartCanvas.getCellSize(canvas) - 1;
				if (row < 0)
					row = 0;
				canvas.panel.scrollOffset = row;
			} else {
				row = canvas.panel.scrollOffset;
			}
		}
		// Dragging past the visible range scrolls forward
		if (row > canvas.panel.scrollOffset + canvas.panel.pageSize - 1) {
			if (x > canvas.getWidth()) {
				int temp = canvas.panel.scrollOffset + canvas.panel.pageSize + (x - canvas.getWidth()) / ChartCanvas.getCellSize(canvas);
				if (temp > canvas.panel.values.length - 1)
					temp = canvas.panel.values.length - 1;
				canvas.panel.scrollOffset = temp - (canvas.panel.pageSize - 1);
				if (canvas.panel.scrollOffset < 0)
					canvas.panel.scrollOffset = 0;
			}
			row = canvas.panel.scrollOffset + canvas.panel.pageSize - 1;
		}
		if (canvas.panel.anchorRow == -1) {
			canvas.panel.anchorRow = row;
			canvas.panel.highlightStart = canvas.panel.anchorRow;
			canvas.panel.highlightEnd = canvas.panel.anchorRow;
		} else {
			int oldStart = canvas.panel.highlightStart;
			int oldEnd = canvas.panel.highlightEnd;
			if (row < canvas.panel.anchorRow) {
				canvas.panel.highlightStart = row;
				canvas.panel.highlightEnd = canvas.panel.anchorRow;
			} else {
				canvas.panel.highlightEnd = row;
				canvas.panel.highlightStart = canvas.panel.anchorRow;
			}
			if (oldStart == canvas.panel.highlightStart && oldEnd == canvas.panel.highlightEnd) {
				return;
			}
		}
		canvas.panel.notifyHighlight();
		canvas.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (ChartCanvas.getCellSize(canvas) == 0)
			return;
		int col;
		int row = e.getX();
		if (canvas.panel.vertical)
			row = e.getY();
		if (row < ChartCanvas.getOrigin(canvas))
			return;
		row = canvas.panel.scrollOffset + (row - ChartCanvas.getOrigin(canvas)) / ChartCanvas.getCellSize(canvas);
		if (row > canvas.panel.scrollOffset + canvas.panel.pageSize - 1)
			row = canvas.panel.scrollOffset + canvas.panel.pageSize - 1;
		if (row == canvas.panel.selectedRow)
			return;
		canvas.panel.selectedRow = row;
		StringBuilder sb = new StringBuilder(canvas.panel.sourceName);
		sb.append(" ");
		sb.append(row + 1);
		sb.append(" ");
		sb.append(canvas.panel.data.lineNumbers[row] + 1);
		sb.append(":");
		sb.append(canvas.panel.data.columnNumbers[row] + 1);
		for (col = 0; col < canvas.panel.columns.size(); col++) {
			if (!canvas.panel.columnVisible[col])
				continue;
			sb.append(separator);
			sb.append(canvas.panel.columns.get(col).getName());
			sb.append(" ");
			sb.append(ResultTablePanel.decimalFormat.format(canvas.panel.values[row][col]));
			if (canvas.panel.visibleCount > 1) {
				double weight = canvas.panel.columns.get(col).getWeight();
				if (weight != 1.0)
					sb.append("").append(weight);
			}
		}
		String msg = sb.toString();
		canvas.panel.statusLabel.setText(msg);
		canvas.panel.infoLabel.setText(msg + " ");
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
