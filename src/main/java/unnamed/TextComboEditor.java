/*
 * Edits text through a combo box. When not editable, it picks an item by exact or prefix match and
 * remembers what was typed, so a prefix match reads back as the typed text.
 */
package unnamed;

class TextComboEditor extends UndoableComboBox<String>
		implements FontNameSource
{
	private String typedText;
	private String matchedItem;

	TextComboEditor(String accessibleName)
	{
		super(accessibleName);
	}

	public String getEditedText()
	{
		String result = ComboUtil.getSelectedText(this);
		if (result.equals(matchedItem))
		{
			result = typedText;
		}
		return result;
	}

	public Object getValue()
	{
		return getEditedText();
	}

	public void setEditableRaw(boolean editable)
	{
		super.setEditable(editable);
	}

	public void setEditable(boolean editable)
	{
		super.setEnabled(editable);
	}

	public void selectItem(String name)
	{
		if (isEditable())
		{
			setSelectedItem(name);
		}
		else
		{
			// Example: with items abc and abd, the name ab selects abc at index 0, and
			// getEditedText then returns ab while the selected text still equals abc. With no
			// match, index 0 is selected.
			int i = 0, idx = 0;
			boolean found = false;
			typedText = null;
			matchedItem = null;
			for (; i < getItemCount(); i += 1)
			{
				String element = getItemAt(i);
				if (name.equals(element))
				{
					setSelectedIndex(i);
					return;
				}
				if (!found && element.startsWith(name))
				{
					idx = i;
					found = true;
				}
			}
			setSelectedIndex(idx);
			if (found)
			{
				typedText = name;
				matchedItem = getItemAt(idx);
			}
		}
	}

	public void setValue(Object o)
	{
		selectItem((String) o);
	}

}
