package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the text of a {@link TableRow} for the column it is in. */
class RowCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
		Object text = value instanceof TableRow
			? ((TableRow) value).getText(table.convertColumnIndexToModel(column)) : value;
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
