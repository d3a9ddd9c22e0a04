package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The text field of the index expression dialog; it can select its whole text
 * when it gets the focus, so that typing replaces the expressions.
 */
class EditableTextField extends LabeledField
{
	final IndexExpressionDialog dialog;

	EditableTextField(IndexExpressionDialog dialog, boolean selectOnFocus, String name)
	{
		super(name);
		this.dialog = dialog;
		if (selectOnFocus)
		{
			addFocusListener(new FocusAdapter()
			{
				@Override
				public void focusGained(FocusEvent e)
				{
					selectAll();
				}
			});
		}
	}
}
