package unnamed;

import javax.swing.table.TableColumn;

/**
 * The check-box column of a {@link CheckableTable}: fixed to the width of a
 * check box. The table's Boolean renderer and editor draw and toggle it.
 */
class CheckboxColumn extends TableColumn
{
	CheckboxColumn(CheckableTable table, int modelIndex)
	{
		super(modelIndex);
		int width = table.checkBox.getPreferredSize().width + 4;
		setMinWidth(width);
		setMaxWidth(width);
		setPreferredWidth(width);
		setResizable(false);
	}
}
