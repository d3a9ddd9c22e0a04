/*
 * Builds a read-only message field beside a toggle that switches it between the main window's
 * short and verbose messages, laid out together in a form panel. The toggle handler reads both
 * messages from the main window each time it fires, so the field only changes when the toggle is
 * pressed. Static accessors hand out the panel, toggle and field. Captions come from a string
 * table decoded in the static initializer.
 */
package unnamed;

import javax.swing.JTextField;

class StatusPanel {
	private JTextField textField;
	private FormPanel panel;
	private ToggleButton checkBox;
	final MainWindow mainWindow;

	StatusPanel(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		textField = new LabeledField(strings[0]);
		// Users cannot type here; the text is set only by the toggle handler.
		textField.setEditable(false);
		checkBox = new ToggleButton(strings[3], strings[1], IconFactory.getIcon(IconType.SHORT_MESSAGES), IconFactory.getIcon(IconType.VERBOSE_MESSAGES), strings[2], false);
		checkBox.addActionListener(event -> {
			// Unselected shows the short message, falling back to the verbose one when no short
			// message exists.
			if (!checkBox.isSelected() && mainWindow.shortMessage != null) {
				textField.setText(mainWindow.shortMessage);
			}
			else {
				textField.setText(mainWindow.verboseMessage);
			}
		});
		panel = new FormPanel(0.5);
		panel.add(checkBox, 512);
		panel.add(textField, 1290);
		panel.finishLayout();
	}

	static FormPanel getPanel(StatusPanel panel) {
		return panel.panel;
	}

	static ToggleButton getCheckBox(StatusPanel panel) {
		return panel.checkBox;
	}

	static JTextField getTextField(StatusPanel panel) {
		return panel.textField;
	}

	// The strings that are decoded at runtime.
	private static final String[] strings;


	static {
		// Fills the table from encoded segments: each chunk of s, whose length is given by the
		// char before it, is decoded with that loop's key and interned.
		String[] decoded = new String[4];
		int count = 0;
		String s = "";
		int i = -1;
		int n = s.length();
		char c = 0xa;
		while (true) {
			int k = 6;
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
		c = 0x10;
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
			p[0] ^= 0x34;
		}

		for (int index = 0; index < n; ++index) {
			char value;
			switch (index % 7) {
				case 0: value = 0x61; break;
				case 1: value = 0x1a; break;
				case 2: value = 0x43; break;
				case 3: value = 0x45; break;
				case 4: value = 0x66; break;
				case 5: value = 0x3e; break;
				default: value = 0x34; break;
			}
			p[index] ^= key ^ value;
		}

		return p;
	}
}
