package unnamed;

/** A row of a RowTableModel: one object that supplies the text of every column. */
public interface TableRow {
	String getText(int col);
}
