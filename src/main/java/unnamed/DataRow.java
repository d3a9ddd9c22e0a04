package unnamed;

/**
 * A row of a settings path table: the stored line, whose fields (path, extension, flag) are
 * separated by '\0', shown one field per column. A row of a linked source is not editable and
 * is stored by its key (a tab and the source index) instead of the path it shows.
 */
class DataRow implements CheckableItem {
	private String text;
	private final boolean editable;
	private final String key;
	private boolean enabled = true;

	DataRow(String text, boolean editable, String key) {
		this.text = text;
		this.editable = editable;
		this.key = key;
	}

	static void setText(DataRow row, String text) {
		row.text = text;
	}

	/** The line that the settings store for this row. */
	String getText() {
		return key != null ? key : text;
	}

	/** Field i of the line, "" when the line has fewer fields. */
	String getField(int i) {
		String[] fields = text.split("\0", -1);
		return i < fields.length ? fields[i] : "";
	}

	boolean isEditable() {
		return editable;
	}

	@Override
	public String getText(int col) {
		return getField(col);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return getField(0);
	}
}
