package unnamed;

/**
 * An entry of an entry list: its stored form (as parsed by EntryListDialog), shown as its text
 * ("Class method(params)") and its kind, behind a check box that enables it.
 */
class ConfigEntry implements CheckableItem, TableRow, Comparable<ConfigEntry>
{
	private final String stored;
	private final String text;
	private final String kind;
	private boolean enabled = true;

	ConfigEntry(String stored) throws EntryException
	{
		String[] parts = EntryListDialog.splitEntry(stored);
		this.stored = stored;
		this.text = parts[0];
		this.kind = parts[1];
	}

	ConfigEntry(ConfigEntry other)
	{
		this.stored = other.stored;
		this.text = other.text;
		this.kind = other.kind;
		this.enabled = other.enabled;
	}

	/** The text that the user reads and edits; EntryListDialog.parseEntry reads it back. */
	static String displayText(ConfigEntry entry)
	{
		return entry.text;
	}

	/** The form that the owner stores. */
	static String storedText(ConfigEntry entry)
	{
		return entry.stored;
	}

	@Override
	public String getText(int col)
	{
		return col == 0 ? text : kind;
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public int compareTo(ConfigEntry other)
	{
		return text.compareTo(other.text);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ConfigEntry && ((ConfigEntry) o).stored.equals(stored);
	}

	@Override
	public int hashCode()
	{
		return stored.hashCode();
	}

	@Override
	public String toString()
	{
		return text;
	}
}
