/*
 * Edits a floating label's text through a non-modal dialog, or, with no owner label, collects the
 * text for a new label. The dialog is built on first call and only shown again afterwards, so its
 * field keeps whatever text it last held. A pin toggle decides whether applying also hides the
 * dialog. Captions and command names come from a string table decoded once in the static
 * initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JDialog;

import solsavo.tool.SolsaVoDialog;

class LabelEditDialog {
	private FloatingLabel owner;
	private JDialog dialog;
	final MainWindow mainWindow;

	LabelEditDialog(MainWindow mainWindow, FloatingLabel label) {
		this.mainWindow = mainWindow;
		this.owner = label;
	}

	/**
	 * Disposing and clearing the reference makes the next setText build a new dialog with the
	 * owner's current title.
	 */
	public void close() {
		if (this.dialog != null) {
			this.dialog.dispose();
		}
		this.dialog = null;
	}

	public void setText(Component parent) {
		// Later calls only re-show the dialog; the field is not refreshed from the owner's current
		// title.
		if (this.dialog != null) {
			this.dialog.setVisible(true);
			return;
		}

		this.dialog = SolsaVoDialog.createDialog(parent, false);
		this.dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// A null owner means applying creates a new label, so the dialog gets a different title.
		String title = this.owner == null ? strings[3] : strings[1];
		this.dialog.setTitle(title);

		Container contents = this.dialog.getContentPane();
		FormPanel form = new FormPanel();

		ToggleButton keepOpenButton = new ToggleButton(strings[7], strings[6],
			IconFactory.getIcon(IconType.PIN), IconFactory.getIcon(IconType.PIN_OFF), strings[2], false);
		keepOpenButton.setMargin(new Insets(0, 0, 0, 0));
		form.add(keepOpenButton, 33281);
		String label = strings[5];
		form.addLabel(label, 1027);
		LabeledField textField = new LabeledField(label);
		if (this.owner != null) {
			textField.setText(FloatingLabel.getTitle(this.owner));
		}
		form.add(textField, 3);
		contents.add(form);

		ActionListener actions = event -> {
			String command = event.getActionCommand();
			// This command hides the dialog without applying the text.
			if (command.equals(strings[9])) {
				this.dialog.setVisible(false);
				return;
			}
			if (command.equals(strings[0])) {
				String newTitle = textField.getText();
				if (newTitle != null) {
					if (this.owner == null) {
						// With no owner, each apply makes a separate new label at the main
						// window's label location; the dialog keeps no reference to it, so a
						// second apply makes another label.
						FloatingLabel newLabel = mainWindow.createLabel(mainWindow.getLabelLocation(), newTitle, false, true);
						try {
							// A vetoed selection only leaves the frame unselected; the label
							// already exists.
							FloatingLabel.getFrame(newLabel).setSelected(true);
						}
						catch (PropertyVetoException ex) {
							// Ignored.
						}
					}
					else {
						String oldTitle = FloatingLabel.getTitle(this.owner);
						// Set the new title.
						FloatingLabel.setTitle(this.owner, newTitle);
						FloatingLabel.getLabel(this.owner).setText(newTitle);
						// Repacks so the frame resizes to fit the new text.
						FloatingLabel.getFrame(this.owner).pack();
						// Only a real change marks the main window modified; applying the same
						// text again does not.
						if (!newTitle.equals(oldTitle)) mainWindow.markModified();
					}
					// With the pin toggle selected, the dialog stays open for further edits.
					if (!keepOpenButton.isSelected()) {
						this.dialog.setVisible(false);
					}
				}
			}
		};
		form.addButtonRow(strings[8], strings[4], 515, actions);

		this.dialog.pack();
		this.dialog.setLocationRelativeTo(parent);
		this.dialog.setVisible(true);
	}

	// The strings that are decoded at runtime.
	private static final String[] strings;


	static {
		// Fills the table from encoded segments: each chunk of s, whose length is given by the
		// char before it, is decoded with that loop's key and interned.
		String[] decoded = new String[10];
		int count = 0;
		String s = "";
		int i = -1;
		int n = s.length();
		char c = 2;
		while (true) {
			int k = 'o';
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
		c = 8;
		i = -1;

		while (true) {
			int k = 0x55;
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
			p[0] ^= 7;
		}

		for (int index = 0; index < n; ++index) {
			char value;
			switch (index % 7) {
				case 0: value = 0x46; break;
				case 1: value = 0x21; break;
				case 2: value = 0x43; break;
				case 3: value = 0x12; break;
				case 4: value = 0x9; break;
				case 5: value = 0x69; break;
				default: value = 0x7; break;
			}
			p[index] ^= key ^ value;
		}

		return p;
	}
}
