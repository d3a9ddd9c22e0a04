package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.WindowConstants;

import solsavo.AutosizedIcon;
import solsavo.tool.SolsaVoDialog;

public class HistoryDialog {

	private SolsaVoDialog dialog;	
	private PathComboBox historyPanel;
	
	
	public void showWithText(String text) {
		
		if (dialog != null && historyPanel != null) {
			historyPanel.setText(text);
			dialog.pack();
			dialog.setLocationRelativeTo(Workbench.getInstance());
			dialog.setVisible(true);
		}
		else {
			dialog = SolsaVoDialog.createDialog(Workbench.getInstance(), false);
			dialog.setDoublePack(true);
			dialog.setTitle(STRINGS[20]);
			dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			FormPanel formPanel = new FormPanel();
			dialog.getContentPane().add(formPanel);
			
			String sample = STRINGS[1];
			String dialogText = sample + STRINGS[4] + 16 
								+ STRINGS[7] + AutosizedIcon.getMaxSize() + STRINGS[13]; 
			
			ReadOnlyTextArea promptText = new ReadOnlyTextArea(dialogText);
			formPanel.add(promptText, 523);

			String[] extraTerms = {
					STRINGS[17],  
					STRINGS[3], 
					STRINGS[19], 
					STRINGS[9], 
					STRINGS[15], 
					STRINGS[18], 
					STRINGS[5], 
					STRINGS[11], 
					STRINGS[12]  
			};

			historyPanel = new PathComboBox(20, 20, true, extraTerms, STRINGS[16]);   
			formPanel.add(historyPanel, 3);
			historyPanel.setText(text);

			formPanel.addButtonRow(STRINGS[2], STRINGS[0], 515,
					(ActionEvent event) -> { historyActionPerformed(event); });

			formPanel.finishLayout();
			
			Font promptFont = promptText.getFont();
			if (promptFont != null) {
				int width = promptText.getFontMetrics(promptFont).stringWidth(sample);
				promptText.setSize(width, 100);
			}
		
			dialog.pack();
			dialog.pack();		
			dialog.setLocationRelativeTo(Workbench.getInstance());
			dialog.setVisible(true);
		}
	}


	private void historyActionPerformed(ActionEvent event) {
		
		String cmd = event.getActionCommand();
		
		if (cmd.equals(STRINGS[6]) || cmd.equals(STRINGS[10])) {  
			try {
				String handlerName = historyPanel.getText();
				if (handlerName.trim().length() == 0) {
					Dialogs.showWarning(dialog, STRINGS[8]);  
					return;
				}

				ViewerFrame.apply(ViewerFrame.parse(handlerName));
				historyPanel.rememberCurrent();
			}
			catch (NumberFormatException nfe) {
				Dialogs.showWarning(dialog, STRINGS[14]);  
				return;
			}

			if (cmd.equals(STRINGS[10]))  
				dialog.setVisible(false);
		}
	}


	private static final String[] STRINGS;

	// Decodes the string table in two passes over the encoded data.
	static {
		String[] decoded = new String[21];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0002';
		int pos = -1;
		outer: while (true) {
			int key = 78;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						STRINGS = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\u0004';
						pos = -1;
						break;
				}
				key = 62;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 6;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 78;
					break;
				default:
					mask = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
