/*
 * Edits a list of entries shown in a CheckableTable, saved as newline-separated text through
 * getValue and setValue. Entries are added and edited in one FileEntryDialog, which is created
 * lazily, and the selection enables or disables the edit buttons. When showFiles is set, lines
 * that refer to linked files become read-only rows. Lines for linked files that are absent are
 * kept in rowNotes at their row position, so getValue writes them back in place. Switching between
 * expanded and collapsed rebuilds the table and model, and the value is carried over with a
 * getValue and setValue round trip.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class TablePanel extends FormPanel implements FontNameSource {

	/**
	 * Both fields are set in the static block, after strings is filled.
	 */
	static FileSystemUtil decoder;
	static ExtensionFileFilter linkTarget;

	private JScrollPane scrollPane;
	private CheckableTable table;
	CheckableItemTableModel tableModel;
	boolean expanded;
	private ButtonBar buttonPanel;
	boolean hasDetails;
	private boolean showFiles;
	String label;
	private FileEntryDialog dialog;
	FileChooserImpl fileChooser;
	/**
	 * The key is the row count at the moment the note line was read. getValue writes each note
	 * just before the row with that index, and a note keyed by the item count goes after the last
	 * row.
	 */
	private Map<Integer, String> rowNotes = new HashMap<Integer, String>();



	/**
	 * showFiles takes precedence over hasDetails when choosing the label.
	 */
	TablePanel(boolean hasDetails, boolean showFiles, boolean expanded) {
		super();

		this.showFiles = showFiles;
		this.expanded = expanded;
		this.hasDetails = hasDetails;
		if (this.showFiles) {
			this.label = strings[21];
		} else if (this.hasDetails) {
			this.label = strings[20];
		} else {
			this.label = strings[14];
		}

		// rebuildTable has to run before the scroll pane is built, because it creates table and
		// tableModel. updateActions can run only after buttonPanel exists.
		this.rebuildTable();
		this.scrollPane = new TableScrollPane(this, this.table);
		this.add(this.scrollPane, 542);

		this.buttonPanel = this.addButtonBar(strings[7], 1, (e) -> this.onAction(e), 16401);
		this.finishLayout();
		this.updateActions(null);
	}



	public void onAction(ActionEvent e) {
		String action = e.getActionCommand();

		if (action.equals(strings[19])) {
			/* Delete selected item */
			int row1 = this.table.getSelectedRow();
			if (row1 < 0) {
				return;
			}

			DataRow selection = (DataRow) this.tableModel.getItem(row1);
			// Rows flagged as non-editable, such as the linked-file rows made in setValue, cannot
			// be deleted.
			if (!selection.isEditable()) {
				return;
			}

			StringBuilder message = new StringBuilder();
			message.append(strings[16]);
			message.append(label);
			message.append(strings[22]);
			message.append(selection);
			message.append(strings[11]);

			int result = Dialogs.showQuestion(this, message.toString(), strings[5],
				strings[0], strings[15])
			.getOption();
			// Only option 0 confirms the removal.
			if (result != 0) {
				return;
			}

			this.tableModel.removeItemAt(row1);

		} else if (action.equals(strings[6])) {
			/* Show add entry */
			if (this.dialog == null) {
				Window w = SwingUtilities.getWindowAncestor(this);
				if (w instanceof JDialog) {
					this.dialog = new FileEntryDialog(this, w);
				} else if (w instanceof JFrame) {
					this.dialog = new FileEntryDialog(this, w);
				} else {
					this.dialog = new FileEntryDialog(this, null);
				}
			}
			this.dialog.editRecord(/*new*/null, 0);
			this.dialog.setLocationRelativeTo(this);
			this.dialog.setVisible(true);
			return;

		} else if (action.equals(strings[9])) {
			/* Show edit record dialog */
			int index = this.table.getSelectedRow();
			if (index < 0) {
				return;
			}

			DataRow row = (DataRow) this.tableModel.getItem(index);
			if (!row.isEditable()) {
				return;
			}

			if (this.dialog == null) {
				Window w = SwingUtilities.getWindowAncestor(this);
				if (w instanceof JDialog) {
					this.dialog = new FileEntryDialog(this, w);
				} else if (w instanceof JFrame) {
					this.dialog = new FileEntryDialog(this, w);
				} else {
					this.dialog = new FileEntryDialog(this, null);
				}
			}
			// The row index is passed along with the row, so the dialog knows which position it is
			// editing.
			this.dialog.editRecord(row, index);
			this.dialog.setLocationRelativeTo(this);
			this.dialog.setVisible(true);
		}
	}



	@Override
	public Object getValue() {
		// Example: with rows A and B and a note N keyed 1, the result is "A\nN\nB". With the note
		// keyed 2 instead, the result is "A\nB\nN".
		StringBuilder sb = new StringBuilder();
		Object[] items = this.tableModel.itemArray();
		for (int i = 0; i < items.length; ++i) {
			if (i > 0) {
				sb.append('\n');
			}

			String prefix = rowNotes.get(i);
			if (prefix != null) {
				sb.append(prefix);
				sb.append('\n');
			}

			sb.append(((DataRow)items[i]).getText());
		}

		String postfix = rowNotes.get(items.length);
		if (postfix != null) {
			if (items.length > 0) {
				sb.append('\n');
			}

			sb.append(postfix);
		}

		return sb.toString();
	}



	@Override
	public void setEditable(boolean editable) {}



	public void setExpanded(boolean expanded) {
		// Only tables with details can switch layout, and asking for the current state does
		// nothing.
		if (!this.hasDetails) {
			return;
		}

		if (this.expanded == expanded) {
			return;
		}

		this.expanded = expanded;

		// The value is captured before rebuildTable replaces the model, and setValue then reloads
		// it into the new model.
		Object value = this.getValue();

		this.rebuildTable();

		this.scrollPane.setViewportView(this.table);

		this.setValue(value);

		if (this.dialog != null) {
			this.dialog.updateExtensionVisibility();
		}
	}



	@Override
	public void setValue(Object value) {
		// Clears both the rows and the notes, so nothing from an earlier value remains.
		this.tableModel.clearItems();
		this.rowNotes.clear();

		String[] lines = StringUtil.splitLines((String) value);
		File[] files = SettingsDialog.getLinkedFiles();
		boolean[] linkedSources = null;
		if (this.showFiles) {
			linkedSources = new boolean[files.length];
		}

		for(String line : lines) {
			// Lines that start with strings[12] or a tab are linked-file lines. They are handled
			// only when showFiles made linkedSources non-null, and are dropped otherwise.
			if (!line.startsWith(strings[12]) && !line.startsWith("\t")) {
				String text = line;
				boolean isEnabled = text.startsWith("");
				if (isEnabled) {
					text = text.substring(1);
				}

				// indexOf(0) looks for a char with code 0. When one is found, both halves must
				// resolve through decoder, or the whole line is dropped.
				int optionals = text.indexOf(0);

				String link = null;
				if (optionals >= 0) {
					link = decoder.resolve(text.substring(0, optionals));
					String docs = decoder.resolve(text.substring(optionals + 1));
					if (link != null && docs != null) {
						link += "" + docs;
					} else {
						link = null;
					}
				} else {
					link = decoder.resolve(text);
				}

				if (link != null) {
					if (isEnabled) {
						link = "" + link;
					}

					this.tableModel.addItem(new DataRow(link, true, null));
				}
			} else if (linkedSources != null) {
				boolean isEnabled = line.startsWith("");
				if (line.length() < (isEnabled ? 3 : 2)) {
					continue;
				}

				// The char after the prefix, minus '0', picks the file: for example, '3' gives
				// index 3. An index that is out of range or already used is skipped, so each
				// linked file appears at most once.
				int index = line.charAt(isEnabled ? 2 : 1) - '0';
				if (index < 0 || index >= files.length || linkedSources[index]) {
					continue;
				}

				if (files[index] == null) {
					// No file exists at this index, so the raw line is kept as a note at the
					// current row position.
					rowNotes.put(tableModel.getRowCount(), line);
				} else {

					linkedSources[index] = true;
					// Linked-file rows are not editable, and their third argument holds a tab plus
					// the file index.
					this.tableModel.addItem(new DataRow((isEnabled ? "" : "") + "" + files[index].getAbsolutePath() + "", false, "\t" + index));
				}
			}
		}
	}



	/**
	 * The table has 1 column without details, 2 when collapsed and 3 when expanded. Without
	 * details the header gets zero size, which hides it.
	 */
	private void rebuildTable() {
		if (this.hasDetails) {
			if (!this.expanded) {
				this.table = new CheckableTable(2, new String[]{"", strings[3], strings[13]});
			} else {
				this.table = new CheckableTable(3, new String[]{"", strings[17], strings[1], strings[10]});
			}
		} else {
			this.table = new CheckableTable(1, (String[]) null);
		}

		if (!this.hasDetails) {
			this.table.getTableHeader().setPreferredSize(new Dimension(0, 0));
		}
		this.table.setShowGrid(false);
		this.tableModel = (CheckableItemTableModel) this.table.getModel();

		// The listener is attached again on every rebuild, because each rebuild creates a new
		// table.
		this.table.getSelectionModel().addListSelectionListener((e) -> this.updateActions((DataRow) this.table.getSelectedItem()));
	}



	private void updateActions(DataRow selectedItem) {
		// Both buttons are enabled only when the selected row exists and is editable.
		this.buttonPanel.findButton(strings[8])
		.setEnabled(selectedItem != null && selectedItem.isEditable());

		this.buttonPanel.findButton(strings[2])
		.setEnabled(selectedItem != null && selectedItem.isEditable());
	}



	/**
	 * The static block also sets decoder and linkTarget. linkTarget is set last because it needs
	 * strings[4] and strings[18].
	 */
	private static final String[] strings;

	static {
		final String[] _target = new String[23];
		int _index = 0;
		String _source = "";
		int _sourceLength = "".length();
		char _shift = (char)9;
		int _start = -1;
		outer: while(true) {
			int _key = 40;
			String _text = _source.substring(++_start, _start + _shift);
			int _case = -1;
			while(true) {
				String s = decodeString(_key, decodeChars(_text));
				switch (_case) {
					case 0:
						_target[_index++] = s;
						if((_start += _shift) < _sourceLength) {
							_shift = _source.charAt(_start);
							break;
						}
						strings = _target;
						decoder = FileSystemUtil.getInstance();
						linkTarget = new ExtensionFileFilter(strings[4], strings[18]);
						break outer;
					default:
						_target[_index++] = s;
						if((_start += _shift) < _sourceLength) {
							_shift = _source.charAt(_start);
							continue outer;
						}
						_source = "";
						_sourceLength = "".length();
						_shift = (char)11;
						_start = -1;
						break;
				}
				_key = 98;
				_text = _source.substring(++_start, _start + _shift);
				_case = 0;
			}
		}
	}



	/**
	 * A one-char chunk gets an extra XOR with a fixed value.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 2;
		}
		return chars;
	}



	/**
	 * Each char is XORed with key ^ mask, where the mask repeats every seven positions. The result
	 * is interned.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 85;
					break;
				case 4:
					mask = 93;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}



}
