package unnamed;

import javax.swing.JTextField;

/**
 * A JTextField with an accessible name.
 */
public class LabeledField extends JTextField implements FontNameSource
{
	public LabeledField(String text, int cols, String name)
	{
		super(text, cols);
		getAccessibleContext().setAccessibleName(name);
	}

	public LabeledField(int cols, String name)
	{
		super(cols);
		getAccessibleContext().setAccessibleName(name);
	}

	public LabeledField(String name)
	{
		getAccessibleContext().setAccessibleName(name);
	}

	public LabeledField(String text, String name)
	{
		super(text);
		getAccessibleContext().setAccessibleName(name);
	}

	/** The text, as an editor of a settings dialog hands it back. */
	public Object getValue()
	{
		return getText();
	}

	public void setValue(Object value)
	{
		setText(value == null ? "" : value.toString());
	}
}
