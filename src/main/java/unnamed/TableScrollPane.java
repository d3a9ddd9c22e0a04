package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The scroll pane of a settings table: its viewport takes the table's background (also after a
 * look and feel change), and it can be sized to show a number of rows.
 */
class TableScrollPane extends JScrollPane {
	private final JTable table;
	private final int visibleRows;

	TableScrollPane(Object owner, JTable table) {
		this(owner, table, 0, 1);
	}

	/** Shows visibleRows rows (0: the table's own height); the arrows scroll by scrollRows rows. */
	TableScrollPane(Object owner, JTable table, int visibleRows, int scrollRows) {
		super(table);
		this.table = table;
		this.visibleRows = visibleRows;
		getVerticalScrollBar().setUnitIncrement(scrollRows * table.getRowHeight());
		syncBackground();
	}

	private void syncBackground() {
		Component view = getViewport().getView();
		if (view != null) {
			getViewport().setBackground(view.getBackground());
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (visibleRows > 0) {
			Dimension view = getViewport().getPreferredSize();
			size.height += visibleRows * table.getRowHeight() - view.height;
		}
		return size;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		syncBackground();
	}
}
