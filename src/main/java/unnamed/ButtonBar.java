package unnamed;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel of buttons laid out along one axis.
 *
 */
public class ButtonBar extends JPanel {



	/**
	 * Creates a new ButtonBar.
	 * @param axis the {@code BoxLayout} axis along which the buttons are laid out
	 */
	public ButtonBar(int axis) {
		super();

		this.setLayout(new BoxLayout(this, axis));
	}



	/**
	 * Searches for a button with the specified text.
	 *
	 * @param actionCommand the text of the button to search for
	 * @return the desired button or {@code null} if it was not found
	 */
	public JButton findButton(String actionCommand) {
		Component[] buttons = this.getComponents();
		for (Component c : buttons) {
			if (c instanceof JButton && ((JButton)c).getText().equals(actionCommand)) {
				return (JButton)c;
			}
		}

		return null;
	}



	/**
	 * Enables or disables all buttons contained in this {@code ButtonBar}.
	 * @param enabled <code>true</code> to enable the buttons, <code>false</code> to disable them
	 */
	public void setButtonsEnabled(boolean enabled) {
		Component[] buttons = this.getComponents();
		for (Component c : buttons) {
			if (c instanceof JButton) {
				c.setEnabled(enabled);
			}
		}
	}
}
