/*
 * Each constructor applies ComboUtil.apply and sets the accessible name from its name argument.
 * updateUI calls ComboUtil.refresh after the look and feel is reapplied.
 */
package unnamed;

import javax.swing.JTextArea;

/**
 * A JTextArea with an accessible name.
 */
public class LabeledTextArea extends JTextArea
{
	public LabeledTextArea(int rows, int cols, String name)
	{
		super(rows, cols);
		ComboUtil.apply(this);
		getAccessibleContext().setAccessibleName(name);
	}
	
	public LabeledTextArea(String name)
	{
		// Only this constructor sets the tab size, taking it from ComboUtil.tabSize().
		setTabSize(ComboUtil.tabSize());
		ComboUtil.apply(this);
		getAccessibleContext().setAccessibleName(name);
	}
	
	public LabeledTextArea(String text, String name)
	{
		super(text);
		ComboUtil.apply(this);
		getAccessibleContext().setAccessibleName(name);
	}
	
	@Override
	public void updateUI()
	{
		super.updateUI();
		ComboUtil.refresh(this);
	}
}
