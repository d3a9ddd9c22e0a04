package unnamed;

import java.awt.Dimension;

/**
 * A remembered size of a scope frame's viewer, for one title (one value
 * shown): its size and how recently it was used (higher order is newer).
 */
class Entry
{
	private Dimension size;
	private int order;
	private String title;

	static Dimension getSize(Entry entry)
	{
		return entry.size;
	}

	static Dimension setSize(Entry entry, Dimension size)
	{
		entry.size = size;
		return size;
	}

	static int getOrder(Entry entry)
	{
		return entry.order;
	}

	static int setOrder(Entry entry, int order)
	{
		entry.order = order;
		return order;
	}

	static String getTitle(Entry entry)
	{
		return entry.title;
	}

	static String setTitle(Entry entry, String title)
	{
		entry.title = title;
		return title;
	}
}
