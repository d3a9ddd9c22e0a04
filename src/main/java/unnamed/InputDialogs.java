package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class InputDialogs {

	private static final String[] strings;

	private InputDialogs() {
	}

	/**
	 * Show Input Dialog
	 */
	public static void showDialog(DebugSession session, Context sessionContext, Component parent, String title,
			String message, String defaultValue) {
		SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent, false);

		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		if (title == null)
			dialog.setTitle(strings[3] + message);

		else
			dialog.setTitle(strings[12] + title);

		Container content = dialog.getContentPane();
		CardLayout layout = new CardLayout();
		content.setLayout(layout);
		FormPanel infoPanel = new FormPanel();

		infoPanel.add(new ReadOnlyTextArea(strings[2]), 7);
		content.add(infoPanel, strings[0]);

		FormPanel inputPanel = new FormPanel();
		String labelText = strings[13] + message + strings[6];
		if (defaultValue != null)
			labelText += strings[11] + defaultValue + strings[4];
		inputPanel.addLabel(labelText, 1547);

		PasteTextComboBox inputBox = new PasteTextComboBox(false, labelText);
		inputPanel.add(inputBox, 3);
		content.add(inputPanel, strings[15]);

		layout.show(content, strings[5]);

		inputPanel.addButtonRow(strings[8], strings[1], 515, e -> {
			handleAction(e.getActionCommand(), session, sessionContext, dialog, inputBox, layout);
		});

		for (String item : session.getHistory().lookup(message))
			inputBox.addItem(item);
		inputBox.setSelectedItem("");

		DialogDisposer disposer = new DialogDisposer(dialog);
		session.addStateListener(disposer);
		dialog.addWindowListener(new WindowCloseListener2(session, disposer));
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		inputBox.requestFocusInWindow();
		dialog.setVisible(true);
	}

	private static void handleAction(String command, DebugSession session, Context sessionContext, JDialog dialog,
			PasteTextComboBox inputBox, CardLayout layout) {

		boolean[] finished = { false };
		ActionTimer timer;

		if (command.equals(strings[7])) {
			dialog.setEnabled(false);
			String input = inputBox.getEditorText();
			timer = new ActionTimer(500_000_000L, e -> {
				if (finished[0])
					return;
				layout.show(dialog.getContentPane(), strings[10]);
				dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				dialog.setEnabled(true);
			}, true);
			timer.start();
			session.request(sessionContext, input, error -> {
				SwingUtilities.invokeLater(() -> {
					finished[0] = true;
					timer.unregister();
					if (error == null)
						dialog.dispose();
					else {
						Dialogs.showWarning(dialog, strings[14] + error);
						dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						dialog.setEnabled(true);
						layout.show(dialog.getContentPane(), strings[5]);
					}
				});
			});
		} else if (command.equals(strings[9])) {
			dialog.dispose();
		}
	}

	private static char[] prepareChars(String chunk) {
		char[] chars = chunk.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0xe;
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 124;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 71;
				break;
			case 4:
				mask = 32;
				break;
			case 5:
				mask = 78;
				break;
			default:
				mask = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	static {

		// Decodes the string table from length-prefixed chunks
		String[] array = new String[16];
		int index = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		outer: while (true) {
			int key = 59;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String decoded = decode(key, prepareChars(chunk));
				switch (stage) {
				case 0:
					array[index++] = decoded;
					if ((pos += chunkLength) < length) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					strings = array;
					break outer;
				default:
					array[index++] = decoded;
					if ((pos += chunkLength) < length) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					length = "".length();
					chunkLength = '\u0016';
					pos = -1;
					break;
				}
				key = 34;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}
}
