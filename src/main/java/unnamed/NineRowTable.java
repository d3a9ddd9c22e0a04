package unnamed;

import java.awt.Dimension;

/**
 * A table sized to show nine rows.
 */
class NineRowTable extends SearchableTable
{
	final EntryListDialog entryDialog;
	final SelectEntriesDialog selectDialog;
	
	NineRowTable(SelectEntriesDialog parent, int cols, String[] headers,
		EntryListDialog entryDialog)
	{
		super(cols, headers);
		selectDialog = parent;
		this.entryDialog = entryDialog;
	}
	
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{	// Nine rows high, with a width of 11/4 of the height.
		int height = 9 * getRowHeight();
		int width = height * 11 / 4;
		return new Dimension(width, height);
	}
}
