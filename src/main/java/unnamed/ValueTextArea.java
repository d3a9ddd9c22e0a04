package unnamed;

/**
 * A text area whose value is its text.
 */
class ValueTextArea extends LabeledTextArea implements FontNameSource
{
	ValueTextArea(int rows, int cols, String name)
	{
		super(rows, cols, name);
	}
	
	@Override
	public Object getValue()
	{
		return getText();
	}
	
	@Override
	public void setValue(Object value)
	{
		setText((String)value);
	}
}
