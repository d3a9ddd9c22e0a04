/*
 * Shows a non-modal dialog for editing the controller's index expression, built on first call and
 * afterwards reused by refilling its field and showing it again. The text read from the controller
 * when the dialog opens is kept, so one command can restore it. Applying trims the text, stores
 * blank input as null on the controller and marks the main window modified. Of the two apply
 * commands, only one also hides the dialog. Captions and command names come from a string table
 * filled in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for setting index expressions.
 */
class IndexExpressionDialog {
	private Controller owner;
	private JDialog dialog;
	private JTextField textField;
	private String initialText;
	final MainWindow mainWindow;

	IndexExpressionDialog(MainWindow mainWindow, Controller controller) {
		this.mainWindow = mainWindow;
		this.owner = controller;
	}

	/**
	 * Disposing and clearing the reference makes the next setIndexExpressions build a fresh
	 * dialog.
	 */
	public void close() {
		if (this.dialog != null)
			this.dialog.dispose();
		this.dialog = null;
	}

	public void updateTitle() {
		// Before the dialog exists there is no title to update.
		if (this.dialog == null)
			return;

		String id = MainWindow.describe(this.owner.getSubject());
		this.dialog.setTitle(strings[5] + id);
	}

	public void setIndexExpressions(Component parent) {
		this.initialText = this.owner.getIndexExpression();
		// A missing expression shows as an empty field.
		if (this.initialText == null) this.initialText = "";

		// Reuse path: closing only hides the dialog, so it can be shown again with the current
		// expression.
		if (this.dialog != null && this.textField != null) {
			this.textField.setText(this.initialText);
			this.updateTitle();
			this.dialog.setVisible(true);
			this.textField.requestFocusInWindow();
			return;
		}

		this.dialog = SolsaVoDialog.createDialog(parent, false);
		// Hiding instead of disposing keeps the dialog and field alive for the reuse path.
		this.dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.updateTitle();

		Container contents = this.dialog.getContentPane();
		FormPanel form = new FormPanel();
		String label = strings[2];
		form.addLabel(label, 1539);
		textField = new EditableTextField(this, true, label);
		textField.setText(initialText);
		form.add(textField, 3);
		contents.add(form);

		ActionListener actions = event -> {
			String command = event.getActionCommand();

			if (command.equals(strings[1])) {
				dialog.setVisible(false);
			}
			else if (command.equals(strings[7])) {
				// Restores the text captured when the dialog was last opened.
				textField.setText(initialText == null ? "" : initialText);
			}
			else if (command.equals(strings[3]) || command.equals(strings[4])) {
				String indexExpr = textField.getText().trim();
				// Blank or whitespace-only input clears the expression by passing null.
				if (indexExpr.length() == 0) indexExpr = null;
				owner.setIndexExpression(indexExpr);
				mainWindow.markModified();
				// Both apply commands store the value; only this one also hides the dialog.
				if (command.equals(strings[3])) {
					dialog.setVisible(false);
				}
			}
		};

		form.addButtonRow(strings[0], strings[6], 515, actions);
		this.dialog.pack();
		this.dialog.setLocationRelativeTo(parent);
		this.dialog.setVisible(true);
		textField.requestFocusInWindow();
	}

	static JTextField getTextField(IndexExpressionDialog dialog) {
		return dialog.textField;
	}

	// The strings that are decoded at runtime.
	private static final String[] strings;


	static {
		// Fills the table from encoded segments: each chunk of s, whose length is given by the
		// char before it, is decoded with that loop's key and interned.
		String[] decoded = new String[8];
		int count = 0;
		String s = "";
		int i = -1;
		int n = s.length();
		char c = 0x14;
		while (true) {
			int k = ' ';
			i++;
			String p = s.substring(i, i + c);
			decoded[count++] = new String(decode(k, p.toCharArray())).intern();
			if ((i += c) < n) {
				c = s.charAt(i);
				continue;
			}
			break;
		}
		n = (s = "").length();
		c = 2;
		i = -1;

		while (true) {
			int k = 0x14;
			i++;
			String p = s.substring(i, i + c);
			decoded[count++] = new String(decode(k, p.toCharArray())).intern();
			if ((i += c) < n) {
				c = s.charAt(i);
				continue;
			}
			break;
		}

		strings = decoded;
	}


	/**
	 * Decodes in place by XOR-ing each char with the key and one of seven values chosen by index
	 * modulo 7; a one-char input first gets an extra XOR on that char.
	 */
	private static char[] decode(int key, char p[]) {
		int n = p.length;

		if (n < 2) {
			p[0] ^= 0x1d;
		}

		for (int index = 0; index < n; ++index) {
			char value;
			switch (index % 7) {
				case 0: value = 0x11; break;
				case 1: value = 0x67; break;
				case 2: value = 0x78; break;
				case 3: value = 0x45; break;
				case 4: value = 0x58; break;
				case 5: value = 0x47; break;
				default: value = 0x1d; break;
			}
			p[index] ^= key ^ value;
		}

		return p;
	}
}
