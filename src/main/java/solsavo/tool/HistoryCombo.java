package solsavo.tool;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A labelled text combo box that keeps the last entries used.
 */
public class HistoryCombo extends JPanel
{
	private final WideHistoryCombo combo;

	/**
	 * @param history the entries the list starts with, newest first
	 */
	public HistoryCombo(String label, String[] history, int maxItems)
	{
		super(new BorderLayout(4, 0));
		combo = new WideHistoryCombo(this, maxItems, 10, false, history, label);
		JLabel caption = new JLabel(label);
		caption.setLabelFor(combo);
		add(caption, BorderLayout.WEST);
		add(combo, BorderLayout.CENTER);
	}

	/**
	 * Returns the text entered and puts it at the top of the history.
	 */
	public String commitText()
	{
		combo.rememberCurrent();
		return combo.getText();
	}
}
