/*
 * Edits a boolean as a check box, exchanging its selected state as a BooleanValue2 and mapping
 * editability onto enablement.
 */
package unnamed;

import javax.swing.JCheckBox;

class CheckBoxEditor extends JCheckBox implements FontNameSource
{
	CheckBoxEditor(final String text)
	{
		super(text);
	}

	public Object getValue()
	{
		return new BooleanValue2(isSelected());
	}

	public void setEditable(boolean editable)
	{
		setEnabled(editable);
	}

	public void setValue(Object o)
	{
		setSelected(((BooleanValue2) o).getValue());
	}

}
