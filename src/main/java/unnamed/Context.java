package unnamed;

import java.util.EnumSet;

/**
 * The item selected in a debug tree: the text of its value, what can be done
 * with it (view flags), how it is watched (watch flags) and, for an array, its
 * element count and the element index chosen to be shown.
 */
public class Context
{
	private final String text;
	private final EnumSet<ViewFlag> viewFlags;
	private final EnumSet<WatchFlag> watchFlags;
	private final int count;
	private int index;

	public Context(String text, EnumSet<ViewFlag> viewFlags, EnumSet<WatchFlag> watchFlags, int count)
	{
		this.text = text;
		this.viewFlags = viewFlags;
		this.watchFlags = watchFlags;
		this.count = count;
	}

	/** Returns the text of the item's value, or null. */
	public String getText()
	{
		return text;
	}

	public EnumSet<ViewFlag> getViewFlags()
	{
		return viewFlags;
	}

	public EnumSet<WatchFlag> getWatchFlags()
	{
		return watchFlags;
	}

	/** Returns the number of elements of an array item. */
	public int getCount()
	{
		return count;
	}

	/** Returns the element index chosen to be shown first. */
	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
}
