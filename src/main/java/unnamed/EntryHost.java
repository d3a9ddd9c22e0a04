package unnamed;

/** The owner of an entry list: it holds the entries as text, one entry per line. */
public interface EntryHost
{
	String getEntryText();

	void setEntryText(String text);
}
