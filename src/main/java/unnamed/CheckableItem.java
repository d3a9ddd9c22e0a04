package unnamed;

/**
 * A row of a {@link CheckableTable}: a check box (enabled or not) followed
 * by the item's text columns.
 */
public interface CheckableItem
{
	/** The text of data column {@code col} (0 is the first column after the check box). */
	String getText(int col);

	boolean isEnabled();

	void setEnabled(boolean enabled);
}
