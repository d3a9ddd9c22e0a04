package unnamed;

import java.awt.Component;
import java.nio.charset.Charset;

/**
 * The options a source is scanned, formatted and built with: a level of the settings chain
 * (inheriting from the program's settings), plus the source type (an {@link ActionTypes} index)
 * and the language level (a class-file major version) of the project.
 */
public class ScanContext extends Settings {

	private static final ScanContext current = new ScanContext(Settings.getInstance(), 0, 0);

	private int language;
	private int languageLevel;

	public ScanContext(Settings parent, int language, int languageLevel) {
		super(1);
		this.parentSettings = parent;
		this.language = language;
		this.languageLevel = languageLevel;
		setLevel(1);
	}

	/** The context of the program's own settings. */
	public static ScanContext current() {
		return current;
	}

	public static Charset defaultCharset() {
		return Settings.getDefaultCharset();
	}

	/** The source type (ActionTypes index). */
	public int language() {
		return language;
	}

	/** Whether the language level is at least the given one. */
	public boolean checkLevel(int required, Component parent) {
		return languageLevel >= required;
	}

	/** A readable name of a language level: class-file versions as Java releases. */
	public String describeLevel(int level) {
		return level >= 45 ? "Java " + (level - 44) : String.valueOf(level);
	}

	/** Reports a null argument (its position) given where a context is required. */
	public void reportNull(int argument) {
		throw new NullPointerException("argument " + argument + " must not be null");
	}

	// The stored records of each scheme (source type): the user's own and the shared ones
	// (administrator's), each a folder of files, one per record.

	/** The level whose dialogs edit the shared records: the program's own settings. */
	static final Settings ADMIN_SCOPE = Settings.getInstance();
	static final RecordStore[] userTables = new RecordStore[Settings.schemeCount];
	static final RecordStore[] adminTables = new RecordStore[Settings.schemeCount];
	/** The names of the records in the tables, by scheme; null until the scheme's records are loaded. */
	static final String[][] userLists = new String[Settings.schemeCount][];
	static final String[][] adminLists = new String[Settings.schemeCount][];
	/** Values stored by key, by scheme. */
	private static final java.util.List<java.util.Map<String, String>> storedValues = new java.util.ArrayList<>();
	/** The widths (columns) of the three fields of a style. */
	static final int[] fieldWidths = { 6, 6, 6 };
	/** Records exported to or imported from a file. */
	static final javax.swing.filechooser.FileFilter exportFilter = new ExtensionFileFilter("*.txt");
	private static final java.util.List<RecordListener> recordListeners = new java.util.ArrayList<>();

	static {
		for (int slot = 0; slot < Settings.schemeCount; slot++) {
			userTables[slot] = new RecordStore(DirectoryManager::getConfigDir, "records" + slot);
			adminTables[slot] = new RecordStore(DirectoryManager::getDataDir, "records" + slot);
			storedValues.add(new java.util.HashMap<>());
		}
	}

	static void addListener(RecordListener listener) {
		recordListeners.add(listener);
	}

	static void removeListener(RecordListener listener) {
		recordListeners.remove(listener);
	}

	private static void updateLists(int slot) {
		userLists[slot] = userTables[slot].getEntries().keySet().toArray(new String[0]);
		adminLists[slot] = adminTables[slot].getEntries().keySet().toArray(new String[0]);
	}

	/** Fills the list with the scheme's records: the shared ones, then the user's own. */
	static void loadRecords(int slot, javax.swing.DefaultListModel<StoredRecord> model) {
		updateLists(slot);
		model.clear();
		for (String name : adminTables[slot].getEntries().keySet()) {
			model.addElement(new StoredRecord(name, UserRole.ADMIN));
		}
		for (String name : userTables[slot].getEntries().keySet()) {
			model.addElement(new StoredRecord(name, UserRole.USER));
		}
	}

	/** Keeps a value of the scheme under the key. */
	static void storeValue(int slot, String key, String value) {
		storedValues.get(slot).put(key, value);
	}

	/** The records of the scheme changed: updates the name lists and tells the listeners. */
	static void refreshRecord(int slot, Object source) {
		updateLists(slot);
		for (RecordListener listener : new java.util.ArrayList<>(recordListeners)) {
			listener.onSlotChanged(slot);
		}
	}

	/** The stored content of the record, or null if it has none. */
	static String readFromRecord(StoredRecord record, int slot, Component parent, boolean warn) {
		RecordStore table = record.isAdminRecord() ? adminTables[slot] : userTables[slot];
		return table.getEntries().get(record.getName());
	}

	/** Detaches this level from its parent; from now on only its own values count. */
	public void disconnect() {
		parentSettings = null;
		fireChange(0);
	}
}
