/*
 * Edits a choice as a list position: the value is the selected index as an Integer, and setValue
 * ignores indexes outside the item range.
 */
package unnamed;

class IndexComboEditor extends UndoableComboBox<String> implements FontNameSource
{
	IndexComboEditor(final String accessibleName)
	{
		super(accessibleName);
	}

	public Object getValue()
	{
		return Integer.valueOf(getSelectedIndex());
	}

	public void setEditable(final boolean editable)
	{
		super.setEnabled(editable);
	}

	public void setValue(final Object o)
	{
		final int idx = ((Integer) o).intValue();
		if (idx >= 0 && idx < getItemCount())
		{
			setSelectedIndex(idx);
		}
	}

}
