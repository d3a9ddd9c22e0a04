/*
 * Lists the StoredRecords of one slot, chosen by index, and offers buttons that act on the
 * selected record. Records are loaded from ScanContext, and the panel registers itself as a
 * listener so the list reloads when its slot changes. Button states follow both the selection and
 * the ownership of the selected record: user or admin, checked against the admin scope. The panel
 * also shares scheme editor 52 of that slot with the appearance panel. Applying a record writes
 * the record's text into that editor, and showing the panel selects the record that matches the
 * editor's current value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class ListPanel extends FormPanel implements RecordListener, ActionListener {

	/**
	 * Slot number that picks this panel's row in schemeEditors and its entry in the userTables and
	 * adminTables arrays. onSlotChanged also uses it to ignore other slots.
	 */
	int index;
	JList<StoredRecord> list;
	DefaultListModel<StoredRecord> listModel;
	ButtonBar buttonPanel;
	final AppearanceSettingsPanel appearance;



	ListPanel(AppearanceSettingsPanel appearance, int index) {
		this.appearance = appearance;
		this.index = index;

		this.listModel = new DefaultListModel<StoredRecord>();
		this.list = new TruncatedTipList<StoredRecord>(this.listModel, strings[1]);
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Events that are still adjusting are skipped, so the buttons are recomputed only once,
		// for the final selection.
		this.list.addListSelectionListener((e) -> {
			if (e.getValueIsAdjusting()) {
				return;
			}

			updateButtons(this.list.getSelectedIndex());
		});
		this.add(new ScrollWrapper(this.list), 542);
		this.buttonPanel = addButtonBar(strings[20], 1, this, 16401);
		// createSchemeField has to run first, because the block below reads
		// schemeEditors[index][52] and its editor component.
		this.appearance.createSchemeField(52, index);
		{
			FormPanel customFontForm = new FormPanel();
			customFontForm.addLabel(Settings.schemeOptions[52].label, 256);
			customFontForm.add(this.appearance.schemeEditors[index][52].getEditorComponent(), 10);
			customFontForm.add(this.appearance.schemeEditors[index][52], 32897);
			customFontForm.finishLayout();
			this.add(customFontForm, 11);
		}
		// The records are loaded before the listener is registered. updateButtons(-1) then puts
		// the buttons into their no-selection state.
		ScanContext.loadRecords(index, this.listModel);

		ScanContext.addListener(this);

		this.updateButtons(-1);

		finishLayout();
	}



	@Override
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();

		// This local index shadows the field, and -1 means nothing is selected. Without a
		// selection, only the strings[13] action goes on, since it opens the edit dialog with a
		// null record.
		int index = this.list.getSelectedIndex();
		StoredRecord record = null;
		if (index == -1) {
			if (!action.equals(strings[13])) {
				return;
			}
		} else {
			record = this.listModel.getElementAt(index);
		}

		if (action.equals(strings[10])) {

			// Clears the scheme editor's selection, then puts the record's text into its editor
			// component as the new value.
			this.appearance.schemeEditors[this.index][52].setSelected(false);
			((FontNameSource) this.appearance.schemeEditors[this.index][52].getEditorComponent()).setValue(record.toString());

		} else if (action.equals(strings[4])) {

			// A confirmation is asked only for user or admin records. Any option other than 0
			// cancels the action.
			if (record.isUserRecord() || record.isAdminRecord()) {

				if (Dialogs.showQuestion(this, strings[17] + record + strings[11], strings[6], strings[0], strings[4]).getOption() != 0) {
					return;
				}
			}

			// msg starts out non-null. A record that is neither a user nor an admin record
			// therefore ends in the warning dialog and is never deleted.
			String msg = strings[2];

			if (record.isUserRecord()) {

				// deleteEntry returns null on success. Only then is the name removed from the
				// in-memory RecordStore entries, so the map never drops an entry that is still on
				// disk.
				msg = CacheUtil.deleteEntry(RecordStore.getBaseDir(ScanContext.userTables[this.index]), RecordStore.getSubDir(ScanContext.userTables[this.index]), strings[18], record.getName(), null);
				if (msg == null) {
					RecordStore.getEntries(ScanContext.userTables[this.index]).remove(record.getName());
				}
			} else if (record.isAdminRecord()) {

				msg = CacheUtil.deleteEntry(RecordStore.getBaseDir(ScanContext.adminTables[this.index]), RecordStore.getSubDir(ScanContext.adminTables[this.index]), strings[15], record.getName(), null);
				if (msg == null) {
					RecordStore.getEntries(ScanContext.adminTables[this.index]).remove(record.getName());
				}
			}

			if (msg != null) {

				Dialogs.showWarning(this, strings[12] + msg);
			} else {

				ScanContext.refreshRecord(this.index, this);
			}

		} else if (action.equals(strings[13])) {
			// The last argument is true for the strings[13] and strings[21] actions and false for
			// the other two. Only strings[13] passes a null record.
			new RecordEditDialog(this.appearance, Workbench.getInstance(), this.index, null, true).setVisible(true);
		} else if (action.equals(strings[21])) {
			new RecordEditDialog(this.appearance, Workbench.getInstance(), this.index, record, true).setVisible(true);
		} else if (action.equals(strings[14]) || action.equals(strings[3])) {
			new RecordEditDialog(this.appearance, Workbench.getInstance(), this.index, record, false).setVisible(true);
		}
	}



	@Override
	public void onSlotChanged(int index) {
		if (index != this.index) {
			return;
		}

		ScanContext.loadRecords(index, this.listModel);
		this.updateButtons(-1);
	}



	/**
	 * First every button is enabled or disabled by selection. The strings[5] button is then set
	 * apart from that: it is disabled whenever DirectoryManager.isInitialized() is true, even when
	 * nothing is selected.
	 */
	public void updateButtons(int index) {
		boolean selected = index >= 0;
		this.buttonPanel.setButtonsEnabled(selected);

		boolean isStarting = DirectoryManager.isInitialized();
		this.buttonPanel.findButton(strings[5]).setEnabled(!isStarting);

		if (index < 0) {
			return;
		}

		this.buttonPanel.findButton(strings[9]).setEnabled(!isStarting);

		// Admin scope holds only when DirectoryManager is ready and the appearance settings are
		// the admin scope.
		boolean isStartMenuOwner = DirectoryManager.isReady() && this.appearance.settings == ScanContext.ADMIN_SCOPE;

		StoredRecord record = this.listModel.getElementAt(index);
		// True for a user record outside admin scope, or for an admin record inside admin scope.
		// For example, a user record with admin scope active gives false.
		boolean enabled = (record.isUserRecord() && !isStartMenuOwner) || (isStartMenuOwner && record.isAdminRecord());

		this.buttonPanel.findButton(strings[8]).setEnabled(enabled);

		AbstractButton button2 = this.buttonPanel.findButton(strings[19]);
		if (button2 == null) {
			button2 = this.buttonPanel.findButton(strings[7]);
		}

		button2.setText(enabled ? strings[3] : strings[14]);

		// Disabled only for a user record while admin scope is active.
		this.buttonPanel.findButton(strings[16]).setEnabled(!record.isUserRecord() || !isStartMenuOwner);
	}



	/**
	 * setSelectedValue matches by equals, so the new StoredRecord only has to equal a list entry.
	 * The list scrolls only when a match was actually selected.
	 */
	public void refreshSelection() {
		// Set current selection
		String oldValue = (String) ((FontNameSource) this.appearance.schemeEditors[this.index][52].getEditorComponent()).getValue();
		StoredRecord newValue = new StoredRecord(oldValue);

		this.list.setSelectedValue(newValue, /*scroll*/false);
		if (newValue.equals(this.list.getSelectedValue())) {
			this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
		}

		// Update the scheme option's state
		if (this.appearance.schemeOption != null) {
			this.appearance.schemeOption.setSelected(AppearanceSettingsPanel.isIconSchemeSelectedOf(this.appearance));
		}
	}



	@Override
	public void setVisible(boolean b) {
		// The selection is refreshed before showing, so the list reflects the editor value at that
		// moment.
		if (b) {
			this.refreshSelection();
		}

		super.setVisible(b);
	}



	/**
	 * Filled once by the static block below, and used for every button text, dialog text and
	 * action command in this class.
	 */
	private static final String[] strings;

	static {
		final String[] _target = new String[22];
		int _index = 0;
		String _source = "";
		int _sourceLength = "".length();
		char _shift = (char)13;
		int _start = -1;
		outer: while(true) {
			int _key = 7;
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
						break outer;
					default:
						_target[_index++] = s;
						if((_start += _shift) < _sourceLength) {
							_shift = _source.charAt(_start);
							continue outer;
						}
						_source = "";
						_sourceLength = "".length();
						_shift = (char)24;
						_start = -1;
						break;
				}
				_key = 70;
				_text = _source.substring(++_start, _start + _shift);
				_case = 0;
			}
		}
	}



	/**
	 * A one-char chunk gets an extra XOR with a fixed value. Longer chunks pass through unchanged.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x4e;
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
					mask = 45;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 99;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 80;
					break;
				default:
					mask = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}



}
