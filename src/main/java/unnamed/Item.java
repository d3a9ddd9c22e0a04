package unnamed;

/**
 * A way to show the value of a scope frame (one of the viewers that can show
 * it), by name; one of them is the default.
 */
class Item
{
	private final String name;
	private final boolean isDefault;

	Item(String name, boolean isDefault)
	{
		this.name = name;
		this.isDefault = isDefault;
	}

	String getName()
	{
		return name;
	}

	boolean isDefault()
	{
		return isDefault;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
