package unnamed;

import javax.swing.table.TableColumn;

/** A column of a SearchableTable whose header is the model's current column name. */
class ColumnOfTable extends TableColumn {
	final SearchableTable table;

	ColumnOfTable(SearchableTable table, int modelIndex) {
		super(modelIndex);
		this.table = table;
	}

	@Override
	public Object getHeaderValue() {
		return table.getModel().getColumnName(getModelIndex());
	}
}
