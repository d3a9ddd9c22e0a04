package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class FileChoiceDialog {
    public static FileChoice choose(List<? extends FileChoice> files, boolean showReadonly, Component parent) {
        return showDialog(files, showReadonly, parent, null);
    }

    public static FileChoice choose(List<? extends FileChoice> files, boolean showReadonly, Rectangle child) {
        return showDialog(files, showReadonly, null, child);
    }

    private static FileChoice showDialog(List<? extends FileChoice> files, boolean showReadonly, Component parent,
    		Rectangle child) {
        FormPanel panel = new FormPanel();
        boolean anyChecked = false;
        for (FileChoice m : files) {
			if (m.isChecked()) {
				anyChecked = true;
				break;
			}
		}
        
		panel.addLabel(anyChecked ? labels[1] : labels[5], 32769);
        DefaultListModel<FileChoice> model = new DefaultListModel<FileChoice>();
        final JList list = new TruncatedTipList(model, labels[0]);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(Math.min(files.size(), 10));
        
        for (final FileChoice m : files) {
			model.addElement(m);
		}
        
        list.setSelectedIndex(0);
        SolsaVoDialog dialog;
        
        if (child != null) {
			dialog = SolsaVoDialog.createDialog(null, ComboUtil.screenFor(child), true);
		}
        else {
			dialog = SolsaVoDialog.createDialog(parent, true);
		}
        
        // Set by the mouse listener when a list entry is picked directly.
        final boolean[] selected = {false};
        
        list.addMouseListener(new ListClickHandler(selected, dialog));
        panel.add(new JScrollPane(list), 31);
        dialog.setContentPane(panel);
        String s3 = showReadonly ? labels[6] : labels[4];
        final boolean[] reallySelected = {false};
        panel.addButtonRow(s3, labels[2], 515, e -> {
		    if (labels[2].equals(e.getActionCommand())) {
		    	reallySelected[0] = true;
		    }
		    dialog.setVisible(false);
		});
        panel.finishLayout();
        dialog.setTitle(labels[3]);
        dialog.pack();
        if (child != null) {
			dialog.setLocationRelativeTo(child);
		}
        else {
			dialog.setLocationRelativeTo(parent);
		}
        dialog.setVisible(true);
        if (showReadonly && !reallySelected[0] && !selected[0]) {
			return null;
		}
        else {
			FileChoice selectedFile = (FileChoice) list.getSelectedValue();
			if (selectedFile == null) {
				return files.get(0);
			}
			else {
				return selectedFile;
			}
		}
    	
    }

    private final static String[] labels;

    // Unpacks the string table from two packed, length-prefixed literals.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '\u0006';
        int pos = -1;
        int seed = 53;
        boolean second = false;
        while (true) {
            pos++;
            decoded[count++] = decode(seed, toChars(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) < length) {
                chunk = packed.charAt(pos);
                continue;
            }
            if (second) {
                break;
            }
            second = true;
            packed = "";
            length = packed.length();
            chunk = '=';
            pos = -1;
            seed = 59;
        }
        labels = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    private static String decode(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 6;
                    break;
                case 4:
                    key = 53;
                    break;
                case 5:
                    key = 79;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
