/*
 * Keeps a list of CheckableItem rows for a Swing table. Column 0 shows each item's enabled flag as
 * an editable Boolean, and every later column returns the item itself. The list is the only row
 * state, and rows are addressed by their list index. Each mutator except setValueAt's item branch
 * changes the list and then fires the matching table-model event, so attached views refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CheckableItemTableModel extends AbstractTableModel
{
	private List<CheckableItem> items = new ArrayList<>();
	/**
	 * Counts only the data columns, not the checkbox column; getColumnCount adds one, so cols = 2
	 * gives three table columns.
	 */
	private int dataColumns;
	private String[] headers;
	
	public CheckableItemTableModel(int cols, String[] headers)
	{
		dataColumns = cols;
		// The array is cloned, so later changes to the caller's array don't rename columns. A null
		// array gives every column an empty name; otherwise it needs dataColumns + 1 entries,
		// because getColumnName indexes it by the full column number.
		this.headers = headers == null ? null
			: headers.clone();
	}
	
	public void addItem(CheckableItem item)
	{
		int index = items.size();
		items.add(item);
		fireTableRowsInserted(index, index);
	}
	
	public boolean containsItem(CheckableItem item)
	{
		return items.contains(item);
	}
	
	/**
	 * Compares each item except the one at row against value using the item's equals; passing -1
	 * as row checks every row.
	 */
	public boolean isDuplicate(Object value, int row)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (i == row) // Skip the row itself.
				continue;
			if (items.get(i).equals(value))
				return true;
		}
		return false;
	}
	
	@Override
	public Class<?> getColumnClass(int col)
	{
		if (col == 0)
			return Boolean.class;
		return CheckableItem.class;
	}
	
	@Override
	public int getColumnCount()
	{
		return dataColumns + 1;
	}
	
	@Override
	public String getColumnName(int col)
	{
		return headers == null ? "" : headers[col];
	}
	
	/** Utility method that returns the CheckableItem data at a row. */
	public Object getItem(int row)
	{
		// Column 1 always yields the item, because getValueAt returns the item for any column
		// other than 0.
		return getValueAt(row, 1);
	}
	
	@Override
	public int getRowCount()
	{
		return items.size();
	}
	
	@Override
	public Object getValueAt(int row, int col)
	{
		CheckableItem item = items.get(row);
		if (col == 0)
			return item.isEnabled() ? Boolean.TRUE : Boolean.FALSE;
		return item;
	}
	
	public int indexOfItem(CheckableItem item)
	{
		return items.indexOf(item);
	}
	
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return col == 0;
	}
	
	public void moveItem(int fromRow, int toRow)
	{
		CheckableItem item = items.remove(fromRow);
		// Example: with five items, moving row 1 to 4 removes it, so the target becomes 3 and the
		// item lands before the former row 4. A toRow equal to the old size appends the item at
		// the end.
		if (toRow > fromRow) // The removal shifted the later rows up.
			--toRow;
		items.add(toRow, item);
		// A whole-table event is fired because every row between the two positions has shifted.
		fireTableDataChanged();
	}
	
	public void clearItems()
	{
		items.clear();
		fireTableDataChanged();
	}
	
	public void removeItem(CheckableItem item)
	{
		int row = items.indexOf(item);
		// An item that is not in the list is ignored.
		if (row >= 0)
			removeItemAt(row);
	}
	
	public void removeItemAt(int row)
	{
		items.remove(row);
		fireTableRowsDeleted(row, row);
	}
	
	public boolean replaceItem(CheckableItem oldItem, CheckableItem newItem)
	{
		int index = items.indexOf(oldItem);
		// Returns false and leaves the list unchanged when oldItem is absent.
		if (index < 0)
			return false;
		items.set(index, newItem);
		fireTableRowsUpdated(index, index);
		return true;
	}
	
	public void setItemAt(int row, CheckableItem item)
	{
		items.set(row, item);
		fireTableRowsUpdated(row, row);
	}
	
	public void setItemAt(CheckableItem item, int row)
	{
		items.set(row, item);
		fireTableRowsUpdated(row, row);
	}
	
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		if (col == 0)
		{
			items.get(row).setEnabled(((Boolean)value).booleanValue());
			// Fires an update for each data cell of the row, 1 through dataColumns, so views
			// repaint them after the flag changes.
			for (int i = 1; i <= dataColumns; i++)
			{
				fireTableCellUpdated(row, i);
			}
		}
		else
		{
			// Replaces the item without firing an event, unlike setItemAt.
			items.set(row, (CheckableItem)value);
		}
	}
	
	public Object[] itemArray()
	{
		// Returns a new array in row order, so later list changes don't alter it.
		return items.toArray();
	}
}
