/*
 * A panel whose one text field fills its BorderLayout centre and shows the expression given to
 * setExpression.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** Panel holding the expression that is watched. */
class WatchPanel extends JPanel {
	private final JTextField expressionField = new JTextField();

	WatchPanel() {
		super(new BorderLayout());
		add(expressionField);
	}

	void setExpression(String expression) {
		expressionField.setText(expression);
	}
}
