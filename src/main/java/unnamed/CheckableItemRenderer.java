package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the text of a {@link CheckableItem} for the data column it is in. */
class CheckableItemRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Object text = value;
		if (value instanceof CheckableItem)
		{	// Model column 0 is the check box.
			text = ((CheckableItem) value).getText(table.convertColumnIndexToModel(column) - 1);
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
