package unnamed;

import java.awt.Dimension;

/**
 * A table sized to show ten rows.
 */
class TenRowTable extends CheckableTable
{
	final EntryListDialog entryDialog;
	
	TenRowTable(EntryListDialog parent, int cols, String[] headers)
	{
		super(cols, headers);
		entryDialog = parent;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{	// Ten rows high, with a width of 11/4 of the height.
		int height = getRowHeight() * 10;
		int width = height * 11 / 4;
		return new Dimension(width, height);
	}
}
