/*
 * Holds a list of TableRow objects for a table, with no cell editable. Every cell of a row returns
 * the same TableRow, and getColumnClass reports TableRow for all columns, so a table uses the
 * renderer registered for that class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RowTableModel extends AbstractTableModel
{
	private List<TableRow> rows = new ArrayList<>();
	private int columnCount;
	private String[] headers;
	
	public RowTableModel(int columnCount, String[] headers)
	{
		this.columnCount = columnCount;
		// The array is cloned; null gives empty column names, otherwise it needs columnCount
		// entries.
		this.headers = headers == null ? null
			: headers.clone();
	}
	
	public void addRow(TableRow item)
	{
		int index = rows.size();
		rows.add(item);
		fireTableRowsInserted(index, index);
	}
	
	public boolean containsRow(TableRow row)
	{
		return rows.contains(row);
	}
	
	@Override
	public Class<?> getColumnClass(int col)
	{
		return TableRow.class;
	}
	
	@Override
	public int getColumnCount()
	{
		return columnCount;
	}
	
	@Override
	public String getColumnName(int col)
	{
		return headers == null ? "" : headers[col];
	}
	
	/** Utility method that returns the TableRow (1-column) data at a row. */
	public Object valueAtRow(int row)
	{
		return getValueAt(row, 0);
	}
	
	@Override
	public int getRowCount()
	{
		return rows.size();
	}
	
	@Override
	public Object getValueAt(int row, int col)
	{
		// The column index is ignored.
		return rows.get(row);
	}
	
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	
	public void clearRows()
	{
		rows.clear();
		fireTableDataChanged();
	}
	
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		// Replaces the whole row regardless of col and fires no event.
		rows.set(row, (TableRow)value);
	}
}
