/*
 * Shows a dialog listing two entries per given item, the item plus suffix and the item plus
 * strings[0], and returns the selected entry's full text, or null when the dialog closes without
 * confirmation. Labels, title, buttons and the confirming command all come from a decoded string
 * table.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class ListChoiceDialog {

	public static String chooseItem(List<String> items, String suffix, Component parent) {
		FormPanel panel = new FormPanel();
		panel.addLabel(strings[7] + suffix + strings[1], 
			33281
		);
		
		panel.addLabel(
			strings[3], 
			33281
		);
		DefaultListModel listModel = new DefaultListModel();
		final JList list = new TruncatedTipList(listModel, strings[5]);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Two rows per item, capped at 10: 3 items give 6 rows, 7 items give 10.
		list.setVisibleRowCount(Math.min(items.size() * 2, 10));
		for (String item : items) {
			listModel.addElement(item + "" + suffix);
			listModel.addElement(item + strings[0]);
		}
		// Preselecting the first entry means a confirmation without a click still has a value to
		// return.
		list.setSelectedIndex(0);

		final SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent, true);
		// A one-element array lets the lambda and ListClickHandler write a flag that this method
		// reads after setVisible returns, since captured locals must be effectively final.
		final boolean confirmed[] = new boolean[1];

		list.addMouseListener(new ListClickHandler(confirmed, dialog));
		panel.add(new JScrollPane(list), 31);
		dialog.setContentPane(panel);

		panel.addButtonRow(
			strings[4], strings[2], 515, 
			(ActionEvent e) -> {
				// Only the command equal to strings[8] confirms; any other button just hides the
				// dialog, leaving the flag false.
				if (e.getActionCommand().equals(strings[8]))
					confirmed[0] = true;
				dialog.setVisible(false);
			}
		);
		panel.finishLayout();	

		dialog.setTitle(strings[6]);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);

		dialog.setVisible(true);
		if (!confirmed[0]) {
			return null;
		} else {
			return (String) list.getSelectedValue();
		}
	}

	/** Decoded string table; the first part is decoded with key 49, the second with key 53. */
	private static final String strings[];
	static {
		// After the first pass the state is reset below and the loop runs again; it stops only
		// when the key-53 pass ends.
		String as[] = new String[9];
		int i = 0;
		String s = "";
		int j1 = "".length();
		int i1 = 2;
		int key = 49;
		int j = -1;
		char c;
		while (true) {
			j++;
			char ac[] = s.substring(j, j + i1).toCharArray();
			if (ac.length < 2)
				ac[0] = (char) (ac[0] ^ 0x5c);
			for (int l = 0; ac.length > l; l++) {
				char c1 = ac[l];
				switch (l % 7) {
					default:
						c = '\\';
						break;

					case 0:
						c = '\003';
						break;

					case 1:
						c = '9';
						break;

					case 2:
						c = '\b';
						break;

					case 3:
						c = '_';
						break;

					case 4:
						c = '$';
						break;

					case 5:
						c = 'D';
						break;
				}
				// Each char is XORed with the position value and the current pass key.
				ac[l] = (char) (c1 ^ (c ^ key));
			}
			as[i++] = (new String(ac)).intern();
			if ((j += i1) < j1) {
				i1 = s.charAt(j);
				continue;
			}
			if (key == 53)
				break;
			s = "";
			j1 = "".length();
			i1 = 27;
			key = 53;
			j = -1;
		}

		strings = as;
	}

}
