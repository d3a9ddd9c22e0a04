/*
 * Lets a drag controller reorder a checkable table's rows, highlighting the drop position and
 * selecting the moved row afterwards.
 */
package unnamed;

import java.awt.Point;

import javax.swing.JComponent;

/** Reorders the rows of a {@link CheckableTable} by dragging. */
class RowDragListener implements DragController.Handler
{
	private final CheckableTable table;

	RowDragListener(CheckableTable table)
	{
		this.table = table;
	}

	@Override
	public JComponent getComponent()
	{
		return table;
	}

	@Override
	public int indexAt(Point p)
	{
		return table.rowAtPoint(p);
	}

	@Override
	public int dropIndexAt(Point p)
	{
		int row = table.rowAtPoint(p);
		if (row < 0)
			return p.y < 0 ? 0 : table.getRowCount();
		return table.rowNearPoint(p);
	}

	@Override
	public void showDropIndex(int index)
	{
		table.highlightedRow = index;
		table.repaint();
	}

	@Override
	public void moveItem(int from, int to)
	{
		((CheckableItemTableModel) table.getModel()).moveItem(from, to);
		// Moving down selects to - 1, e.g. from 2 to 5 selects row 4.
		int row = to > from ? to - 1 : to;
		table.setRowSelectionInterval(row, row);
	}
}
