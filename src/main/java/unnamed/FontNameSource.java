package unnamed;

/**
 * A value editor of a settings dialog: a component that shows a value,
 * hands it back and can be locked against editing.
 */
public interface FontNameSource
{
	Object getValue();

	void setValue(Object value);

	void setEditable(boolean editable);
}
