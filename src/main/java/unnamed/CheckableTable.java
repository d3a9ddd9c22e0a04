package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** A table with a checkbox in the first column. */
public class CheckableTable extends SearchableTable
{
	int highlightedRow = -1;
	JCheckBox checkBox = new JCheckBox();
	
	public CheckableTable(int cols, String[] headers)
	{
		super(cols, headers);
		setModel(new CheckableItemTableModel(cols, headers));
		new DragController(new RowDragListener(this));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setDefaultRenderer(CheckableItem.class, new CheckableItemRenderer());
	}
	
	@Override
	public void createDefaultColumnsFromModel()
	{
		TableModel model = getModel();
		if (model == null)
			return;
		// Create new columns from the data model info.
		TableColumnModel colModel = getColumnModel();
		while (colModel.getColumnCount() > 0)
		{
			colModel.removeColumn(colModel.getColumn(0));
		}
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			TableColumn column;
			if (i == 0)
			{	// Checkbox column.
				column = new CheckboxColumn(this, i);
			}
			else
			{	// Default.
				column = new TableColumn(i);
			}
			addColumn(column);
		}
	}
	
	/** Overridden to make the row height at least as large as the checkbox,
	to avoid overly squashing the checkbox's display. */
	@Override
	public int getRowHeight()
	{
		return Math.max(super.getRowHeight(), checkBox.getPreferredSize().height);
	}
	
	public Object getSelectedItem()
	{
		int row = getSelectedRow();
		if (row < 0)
			return null;
		if (row >= getModel().getRowCount())
			return null;
		return getModel().getValueAt(row, 1); // Always the CheckableItem
	}
	
	/** Subclasses may override. */
	public void onSelectionChanged(int newRow, int newCol)
	{}
	
	@Override
	public void updateUI()
	{
		super.updateUI();
		if (checkBox != null)
			checkBox.updateUI();
	}
	
	int rowNearPoint(Point p)
	{
		int row = rowAtPoint(p);
		Rectangle r = getCellRect(row, 1, false);
		// Is the point in the lower half of the row?
		if (p.y > r.y + (r.height/2))
			return row + 1;
		return row;
	}
	
	/** Computes and returns the location where a dropped row would be inserted. */
	private Rectangle dropLineBounds(int row)
	{
		if (row < 0)
			return null;
		int dropRow = row;
		if (dropRow == getRowCount())
			dropRow--;
		Rectangle r = getCellRect(dropRow, 1, false);
		int thickness = Math.max(1, (r.height + 4) / 8 );
		if (dropRow != row)
			r.y += r.height - thickness;
		r.height = thickness;
		if (getColumnCount() == 2)
			return r;
		Rectangle r2 = getCellRect(dropRow, getColumnCount() - 1, false);
		r.width += r2.width;
		return r;
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if (highlightedRow >= 0)
		{
			Rectangle r = dropLineBounds(highlightedRow);
			if (r != null)
			{
				g.setColor(getForeground());
				g.fillRect(r.x, r.y, r.width, r.height);
			}
		}
	}
}
