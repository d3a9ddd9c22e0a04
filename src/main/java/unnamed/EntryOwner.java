package unnamed;

/**
 * Lets the entry-list dialog of a diagram window edit the window's notes
 * (its class#method entries, one a line).
 */
class EntryOwner implements EntryHost {
	private final DiagramWindow window;

	EntryOwner(DiagramWindow window) {
		this.window = window;
	}

	@Override
	public String getEntryText() {
		return window.notes == null ? "" : window.notes;
	}

	@Override
	public void setEntryText(String text) {
		if (text.equals(getEntryText()))
			return;
		window.notes = text;
		window.setModified(true);
	}
}
