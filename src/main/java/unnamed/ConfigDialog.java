package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class ConfigDialog extends SolsaVoDialog implements ActionListener {

	public static final int MODE_PLAIN = 0;
	public static final int MODE_SUMMARY = 1;
	public static final int MODE_FULL = 2;
	public static final int MODE_GROUPED = 3;
	public static final int MODE_LISTED = 4;
	public static final int MODE_ALL = 5;

	private static final int MODE_SUMMARY_ONLY = 1;
	private static final int MODE_FULL_ONLY = 2;

	private static FieldSpec[] primaryFields;
	private static FieldSpec[] secondaryFields;
	private JTextField[] primaryInputs;
	private JTextField[] secondaryInputs;

	private String basePath;
	private CheckableTable entryTable;
	private CheckableItemTableModel tableModel;
	private ButtonBar buttonBar;
	private JCheckBox flagBox;
	private JTextArea notesArea;
	private Listener2 owner;
	private EntryEditDialog3 editor;

	public ConfigDialog(Window parent, String basePath, Listener2 owner) {
		super(parent);
		this.owner = owner;
		this.basePath = basePath;
		setTitle(strings[20]);
		FormPanel panel = new WidePanel(this);
		getContentPane().add(panel);

		JTabbedPane tabs = new JTabbedPane();
		panel.add(tabs, 615);

		entryTable = new CheckableTable(1, null);
		entryTable.getTableHeader().setPreferredSize(new Dimension(0, 0));
		entryTable.setShowGrid(false);
		tableModel = (CheckableItemTableModel) entryTable.getModel();
		entryTable.getSelectionModel().addListSelectionListener(event -> updateButtons((NamedEntry) entryTable.defaultBorder()));

		FormPanel tablePanel = new FormPanel();
		tablePanel.add(new ColorSyncScrollPane(this, entryTable), 542);
		buttonBar = tablePanel.addButtonBar(strings[7], 1, this, 16401);
		flagBox = new JCheckBox(strings[41]);
		tablePanel.add(flagBox, 33281);
		tablePanel.finishLayout();
		updateButtons(null);
		tabs.addTab(strings[0], tablePanel);

		for (int i = 0; i < 2; i++) {
			FormPanel fieldPanel = new FormPanel();
			FieldSpec[] fields;
			JTextField[] inputs;
			if (i == 0) {
				fields = primaryFields;
				inputs = primaryInputs = new JTextField[primaryFields.length];
			} else {
				fields = secondaryFields;
				inputs = secondaryInputs = new JTextField[secondaryFields.length];
			}

			for (int j = 0; j < fields.length; j++) {
				fieldPanel.addLabel(
					FieldSpec.label(fields[j]),
					0x4100 | (j == 0 ? 512 : 0)
				);
				inputs[j] = new LabeledField(FieldSpec.label(fields[j]));
				fieldPanel.add(
					inputs[j],
					0xb | (j == 0 ? 512 : 0)
				);
			}

			fieldPanel.addSpacer(97);
			fieldPanel.finishLayout();

			if (i == 0) {
				tabs.addTab(strings[43], fieldPanel);
			} else {
				tabs.addTab(strings[39], fieldPanel);
			}
		}

		FormPanel notesPanel = new FormPanel();
		String labelText = strings[32];
		notesPanel.add(new ReadOnlyTextArea(labelText), 515);
		notesArea = new LabeledTextArea(labelText);
		notesPanel.add(new JScrollPane(notesArea), 31);
		notesPanel.finishLayout();
		tabs.addTab(strings[22], notesPanel);

		panel.addButtonRow(strings[5], strings[4], 515, this);
		panel.finishLayout();
		setDefaults();
		pack();
	}

	public static String formatEntry(NamedEntry entry) {
		String[] parts = new String[5];
		parts[0] = entry.getPath();
		parts[1] = entry.getName();
		parts[2] = entry.getLabel();
		parts[3] = entry.isEnabled() ? "" : "";
		parts[4] = entry.isFlagged() ? "" : "";
		return Codec.join(parts);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals(strings[21])) {
			if (editor == null) {
				editor = new EntryEditDialog3(this);
			}

			NamedEntry entry = editor.editEntry(null);
			if (entry != null) {
				tableModel.addItem(entry);
			}
		} else if (command.equals(strings[33])) {
			int row = entryTable.getSelectedRow();
			if (editor == null) {
				editor = new EntryEditDialog3(this);
			}

			NamedEntry entry = (NamedEntry) tableModel.getItem(row);
			NamedEntry updated = editor.editEntry(entry);
			if (updated != null) {
				tableModel.replaceItem(entry, updated);
			}
		} else if (command.equals(strings[44])) {
			int row = entryTable.getSelectedRow();
			NamedEntry entry = (NamedEntry) tableModel.getItem(row);
			if (!entry.isFlagged()) {
				return;
			}
			if (Dialogs.showQuestion(
				this,
				strings[13] + entry.getPath() + strings[17],
				strings[28],
				strings[25],
				strings[8]
			).getOption() == 0) {
				tableModel.removeItemAt(row);
			}
		} else if (command.equals(strings[36])) {
			setVisible(false);
		} else if (command.equals(strings[35])) {
			owner.dispatch(this);
		}
	}

	public boolean isFlagSelected() {
		return flagBox.isSelected();
	}

	public NamedEntry parseEntry(String serialized) {
		String[] parts = Codec.split(serialized, 0, serialized.length());
		if (parts.length != 5) {
			return null;
		}
		NamedEntry entry = new NamedEntry(parts[0], parts[1], parts[2], parts[4].equals(""));
		entry.setEnabled(parts[3].equals(""));
		return entry;
	}

	public String serialize() {
		String[] parts = new String[4];
		List<String> values = new ArrayList<>();

		for (int i = 0; i < primaryFields.length; i++) {
			String text = primaryInputs[i].getText();
			if (text.length() > 0) {
				values.add(FieldSpec.label(primaryFields[i]));
				values.add(text);
			}
		}
		for (int i = 0; i < secondaryFields.length; i++) {
			String text = secondaryInputs[i].getText();
			if (text.length() > 0) {
				values.add(FieldSpec.label(secondaryFields[i]));
				values.add(text);
			}
		}

		parts[0] = Codec.join(values);
		List<String> entryValues = new ArrayList<>();
		for (Object entry : tableModel.itemArray()) {
			entryValues.add(formatEntry((NamedEntry) entry));
		}
		parts[1] = Codec.join(entryValues);
		parts[2] = notesArea.getText();
		parts[3] = flagBox.isSelected() ? strings[50] : strings[9];
		return Codec.join(parts);
	}

	public String exportFull(long time) {
		return buildExport(MODE_FULL, time);
	}

	public String exportSummary() {
		return buildExport(MODE_SUMMARY, 0);
	}

	public void loadText(String config) {
		clearFields();
		setDefaults();
		if (config != null) {
			applyText(config);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}

	public void syncEntries(List<String> selected) {
		Object[] items = tableModel.itemArray();

		for (Object item : items) {
			NamedEntry entry = (NamedEntry) item;
			if (entry.isFlagged()) {
				continue;
			}
			if (selected.contains(entry.getPath())) {
				selected.remove(entry.getPath());
			} else {
				tableModel.removeItem(entry);
			}
		}

		for (Object item : items) {
			NamedEntry entry = (NamedEntry) item;
			if (entry.isFlagged() && selected.contains(entry.getPath())) {
				selected.remove(entry.getPath());
				NamedEntry replacement = new NamedEntry(entry.getPath(), entry.getName(), entry.getLabel(), false);
				tableModel.replaceItem(entry, replacement);
			}
		}

		for (String path : selected) {
			tableModel.addItem(new NamedEntry(path, false));
		}
	}

	private void clearFields() {
		for (JTextField field : primaryInputs) {
			field.setText("");
		}
		for (JTextField field : secondaryInputs) {
			field.setText("");
		}
		tableModel.clearItems();
		notesArea.setText("");
	}

	private String buildExport(int mode, long timestamp) {
		StringBuilder builder = new StringBuilder();
		Object[] items = tableModel.itemArray();
		int visibleIndex = 1;

		for (int index = 0; index < items.length; index++) {
			NamedEntry entry = (NamedEntry) items[index];
			if (entry.isEnabled()) {
				builder.append(entry.format(index + 1, visibleIndex++));
				builder.append("\n");
			}
		}

		if (visibleIndex == 1) {
			Dialogs.showWarning(this, strings[18]);
			return null;
		}

		for (int section = 0; section < 2; section++) {
			FieldSpec[] fields;
			JTextField[] inputs;
			if (section == 0) {
				fields = primaryFields;
				inputs = primaryInputs;
			} else {
				fields = secondaryFields;
				inputs = secondaryInputs;
			}

			for (int i = 0; i < fields.length; i++) {
				if ((FieldSpec.flags(fields[i]) & mode) == 0) {
					continue;
				}

				String value = inputs[i].getText();
				if (value.length() == 0) {
					if (section == 0) {
						Dialogs.showWarning(
							this,
							strings[42] + FieldSpec.label(fields[i]) + strings[19]
						);
						return null;
					}
				} else {
					builder.append(FieldSpec.label(fields[i]));
					builder.append(strings[16]);
					builder.append(value);
					builder.append("\n");
					if (FieldSpec.label(fields[i]).equals(strings[3])) {
						builder.append(strings[31]);
						builder.append(timestamp);
						builder.append("\n");
					}
				}
			}
		}

		if (mode == MODE_FULL) {
			String notes = notesArea.getText();
			if (notes.length() > 0) {
				if (!notes.endsWith("\n")) {
					notes = notes + "\n";
				}
				builder.append(notes);
			}
		}

		return builder.toString();
	}

	private boolean applyText(String config) {
		String[] sections = Codec.split(config, 0, config.length());
		if (sections.length != 3 && sections.length != 4) {
			return false;
		}

		String[] primaryValues = Codec.split(sections[0], 0, sections[0].length());
		Map<String, String> values = new HashMap<>();
		for (int i = 0; i < primaryValues.length - 1; i += 2) {
			values.put(primaryValues[i], primaryValues[i + 1]);
		}

		for (int i = 0; i < primaryFields.length; i++) {
			String value = values.get(FieldSpec.label(primaryFields[i]));
			if (value != null) {
				primaryInputs[i].setText(value);
			}
		}
		for (int i = 0; i < secondaryFields.length; i++) {
			String value = values.get(FieldSpec.label(secondaryFields[i]));
			if (value != null) {
				secondaryInputs[i].setText(value);
			}
		}

		String[] entries = Codec.split(sections[1], 0, sections[1].length());
		for (String entryText : entries) {
			NamedEntry entry = parseEntry(entryText);
			if (entry != null) {
				tableModel.addItem(entry);
			}
		}

		notesArea.setText(sections[2]);
		flagBox.setSelected(sections.length > 3 && sections[3].equals(strings[47]));
		return true;
	}

	private void updateButtons(NamedEntry entry) {
		buttonBar.setButtonsEnabled(entry != null);
		buttonBar.findButton(strings[23]).setEnabled(true);
		buttonBar.findButton(strings[10]).setEnabled(entry != null && entry.isFlagged());
	}

	private void setDefaults() {
		primaryInputs[0].setText(basePath);
		primaryInputs[1].setText(strings[6]);
		primaryInputs[2].setText(strings[40]);
		primaryInputs[3].setText(basePath + strings[1]);
		primaryInputs[4].setText(strings[27] + EnvironmentInfo.getUserName());
		primaryInputs[5].setText(strings[48] + EnvironmentInfo.getHostName());
	}

	private static final String[] strings;

	// Decodes the string table from two encoded blocks, then builds the field lists.
	static {
		String[] temp = new String[51];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		char key = '\u0012';
		int pos = -1;

		outer:
		while (true) {
			int seed = 21;
			pos++;
			String block = data.substring(pos, pos + key);
			int mode = -1;

			while (true) {
				String decoded = decodeString(seed, toDecodeChars(block));
				switch (mode) {
					case 0:
						temp[index++] = decoded;
						pos += key;
						if (pos < dataLength) {
							key = data.charAt(pos);
							break;
						}

						strings = temp;
						primaryFields = new FieldSpec[]{
							new FieldSpec(strings[11], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[2], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[34], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[29], MODE_FULL_ONLY),
							new FieldSpec(strings[15], MODE_SUMMARY_ONLY),
							new FieldSpec(strings[30], MODE_SUMMARY_ONLY)
						};
						secondaryFields = new FieldSpec[]{
							new FieldSpec(strings[14], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[24], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[49], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[12], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[37], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[38], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[45], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[26], MODE_SUMMARY_ONLY | MODE_FULL_ONLY),
							new FieldSpec(strings[46], MODE_SUMMARY_ONLY | MODE_FULL_ONLY)
						};
						break outer;
					default:
						temp[index++] = decoded;
						pos += key;
						if (pos < dataLength) {
							key = data.charAt(pos);
							continue outer;
						}

						data = "";
						dataLength = data.length();
						key = '\u000f';
						pos = -1;
						break;
				}

				seed = 61;
				pos++;
				block = data.substring(pos, pos + key);
				mode = 0;
			}
		}
	}

	// Single-character blocks get an extra XOR on their only character.
	private static char[] toDecodeChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 24;
		}
		return chars;
	}

	// XORs each character with the seed and a mask that repeats every seven positions.
	private static String decodeString(int seed, char[] buf) {
		int limit = buf.length;
		int idx = 0;
		while (true) {
			if (limit <= idx) {
				return new String(buf).intern();
			}
			char c = buf[idx];
			int mask;
			switch (idx % 7) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 103;
					break;
				default:
					mask = 24;
					break;
			}
			buf[idx] = (char) (c ^ (seed ^ mask));
			idx++;
		}
	}

}
