package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The bar chart of a ResultTablePanel: one cell per row of the data, holding a
 * bar for each visible column. Rows run along x (along y when the panel is
 * vertical), values along the other axis from the grid's base line. Shows the
 * rows from the panel's scrollOffset on, as many as fit (the panel's
 * pageSize), the highlighted rows, and the rows the editor shows.
 */
class ChartCanvas extends JComponent {
	private static final Color[] BAR_COLORS = { new Color(0x4e79a7), new Color(0xf28e2b), new Color(0x59a14f),
			new Color(0xe15759), new Color(0x76b7b2), new Color(0xedc948), new Color(0xb07aa1) };
	private static final Color HIGHLIGHT = new Color(0xc8dcff);
	private static final Color EDITOR_RANGE = new Color(0xe8e8e8);
	private static final int MARGIN = 4;

	final ResultTablePanel resultPanel;

	// geometry of the last layout: where the rows start along the row axis,
	// where the base line lies along the value axis, and a row's width
	private int gridStart;
	private int gridExtent;
	private int cellSize;

	ChartCanvas(ResultTablePanel resultPanel) {
		this.resultPanel = resultPanel;
		setOpaque(true);
		setBackground(Color.WHITE);
		addMouseListener(new GridMouseHandler(this, resultPanel));
		addMouseMotionListener(new ChartMouseMotionHandler(this, resultPanel));
	}

	/** Where the first shown row starts along the row axis. */
	static int getGridStart(ChartCanvas canvas) {
		canvas.layoutGrid();
		return canvas.gridStart;
	}

	/**
	 * Where the base line lies along the value axis: bars grow up from it
	 * (horizontal panel) or right from it (vertical panel).
	 */
	static int getGridExtent(ChartCanvas canvas) {
		canvas.layoutGrid();
		return canvas.gridExtent;
	}

	/** The width of one row's cell, in pixels. */
	static int getCellSize(ChartCanvas canvas) {
		canvas.layoutGrid();
		return canvas.cellSize;
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		return resultPanel.vertical ? new Dimension(200, 400) : new Dimension(400, 200);
	}

	private void layoutGrid() {
		ResultTablePanel p = resultPanel;
		FontMetrics fm = getFontMetrics(getFont());
		cellSize = Math.max(2, p.zoomLevel);
		int rowLength = p.vertical ? getHeight() : getWidth();
		int valueLabelWidth = p.showTicks ? fm.stringWidth(ResultTablePanel.decimalFormat.format(p.maxValue)) + 2 * MARGIN
				: MARGIN;
		int rowLabelSpace = p.showNames ? (p.vertical ? fm.stringWidth(String.valueOf(p.values.length)) + 2 * MARGIN
				: fm.getHeight() + MARGIN) : MARGIN;
		if (p.vertical) {
			gridStart = p.showTicks ? fm.getHeight() + MARGIN : MARGIN;
			gridExtent = rowLabelSpace;
		} else {
			gridStart = valueLabelWidth;
			gridExtent = getHeight() - rowLabelSpace;
		}
		p.pageSize = Math.max(1, (rowLength - gridStart) / cellSize);
	}

	/** Keeps the scroll offset in range and the scroll bar in step with it. */
	private void updateScrolling() {
		ResultTablePanel p = resultPanel;
		int rows = p.values.length;
		int maxOffset = Math.max(0, rows - p.pageSize);
		if (p.scrollOffset > maxOffset)
			p.scrollOffset = maxOffset;
		if (p.scrollOffset < 0)
			p.scrollOffset = 0;
		if (p.scrollBar != null && (p.scrollBar.getValue() != p.scrollOffset
				|| p.scrollBar.getVisibleAmount() != p.pageSize || p.scrollBar.getMaximum() != rows)) {
			p.scrollBar.setValues(p.scrollOffset, Math.min(p.pageSize, rows), 0, rows);
			p.scrollBar.setBlockIncrement(Math.max(1, p.pageSize - 1));
		}
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			ResultTablePanel p = resultPanel;
			if (p.values == null || p.values.length == 0)
				return;
			layoutGrid();
			updateScrolling();
			paintChart(g, p);
		} finally {
			g.dispose();
		}
	}

	private void paintChart(Graphics2D g, ResultTablePanel p) {
		FontMetrics fm = g.getFontMetrics();
		boolean vertical = p.vertical;
		// the value axis runs from the base line to the far edge
		int valueLength = vertical ? getWidth() - gridExtent - MARGIN
				: gridExtent - MARGIN - (p.showValues ? fm.getHeight() : 0);
		if (valueLength < 1)
			return;
		int last = Math.min(p.values.length, p.scrollOffset + p.pageSize);

		for (int row = p.scrollOffset; row < last; row++) {
			int cell = gridStart + (row - p.scrollOffset) * cellSize;
			Color band = null;
			if (p.highlightStart != -1 && row >= p.highlightStart && row <= p.highlightEnd)
				band = HIGHLIGHT;
			else if (p.firstRow >= 0 && row >= p.firstRow && row <= p.lastRow)
				band = EDITOR_RANGE;
			if (band != null) {
				g.setColor(band);
				fill(g, vertical, cell, vertical ? gridExtent : MARGIN, cellSize,
						vertical ? getWidth() - gridExtent : gridExtent - MARGIN);
			}

			int barWidth = Math.max(1, (cellSize - 1) / p.visibleCount);
			int bar = 0;
			boolean matches = p.rowMatches == null || row < p.rowMatches.length && p.rowMatches[row];
			for (int col = 0; col < p.columnVisible.length; col++) {
				if (!p.columnVisible[col])
					continue;
				double value = p.values[row][col];
				if (p.visibleCount > 1)
					value *= p.columns.get(col).getScale();
				int length = (int) Math.round(value / p.maxValue * valueLength);
				Color color = BAR_COLORS[col % BAR_COLORS.length];
				g.setColor(matches ? color : Color.LIGHT_GRAY);
				int start = cell + bar * barWidth;
				if (vertical)
					g.fillRect(gridExtent, start, Math.max(0, length), barWidth);
				else
					g.fillRect(start, gridExtent - Math.max(0, length), barWidth, Math.max(0, length));
				if (p.showValues && barWidth > fm.stringWidth("00")) {
					String text = ResultTablePanel.decimalFormat.format(p.values[row][col]);
					g.setColor(getForeground());
					if (vertical)
						g.drawString(text, gridExtent + Math.max(0, length) + 2, start + fm.getAscent());
					else
						g.drawString(text, start, gridExtent - Math.max(0, length) - fm.getDescent());
				}
				bar++;
			}

			if (p.showNames && (row % Math.max(1, labelStep(fm)) == 0)) {
				g.setColor(getForeground());
				String name = String.valueOf(row + 1);
				if (vertical)
					g.drawString(name, MARGIN, cell + fm.getAscent());
				else
					g.drawString(name, cell, gridExtent + fm.getAscent() + 2);
			}
		}

		// base line and value ticks
		g.setColor(getForeground());
		int rowEnd = gridStart + (last - p.scrollOffset) * cellSize;
		if (vertical)
			g.drawLine(gridExtent, gridStart, gridExtent, rowEnd);
		else
			g.drawLine(gridStart, gridExtent, rowEnd, gridExtent);
		if (p.showTicks) {
			for (int tick = 0; tick <= 4; tick++) {
				int offset = valueLength * tick / 4;
				String text = ResultTablePanel.decimalFormat.format(p.maxValue * tick / 4);
				if (vertical) {
					g.drawLine(gridExtent + offset, gridStart - 2, gridExtent + offset, gridStart);
					g.drawString(text, gridExtent + offset - fm.stringWidth(text) / 2, gridStart - MARGIN);
				} else {
					g.drawLine(gridStart - 2, gridExtent - offset, gridStart, gridExtent - offset);
					g.drawString(text, gridStart - fm.stringWidth(text) - MARGIN, gridExtent - offset + fm.getAscent() / 2);
				}
			}
		}
	}

	/** How many rows apart the row numbers are written, so that they don't overlap. */
	private int labelStep(FontMetrics fm) {
		int labelSize = resultPanel.vertical ? fm.getHeight()
				: fm.stringWidth(String.valueOf(resultPanel.values.length)) + MARGIN;
		return (labelSize + cellSize - 1) / cellSize;
	}

	private static void fill(Graphics2D g, boolean vertical, int rowPos, int valuePos, int rowSize, int valueSize) {
		if (vertical)
			g.fillRect(valuePos, rowPos, valueSize, rowSize);
		else
			g.fillRect(rowPos, valuePos, rowSize, valueSize);
	}
}
