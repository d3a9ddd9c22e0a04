package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Option values by id, on a level of a chain (the program's settings, a project's, a file's): an
 * option that a level does not set itself is inherited from its parent level. Listeners hear of
 * each change.
 */
public class Settings {

	/** Number of option ids. */
	public static final int OPTION_COUNT = 128;

	private static final Settings global = new Settings(0);

	/** The values set on this level. */
	public final Object[] values = new Object[OPTION_COUNT];
	/** Whether the option's value comes from the parent level. */
	public final boolean[] inherited = new boolean[OPTION_COUNT];
	/** The values in force: this level's, or the parent's where inherited. */
	public final Object[] effectiveValues = new Object[OPTION_COUNT];
	public Settings parentSettings;
	/** The level in the chain: 0 the program's settings, above that a project's, a file's, a preview's. */
	int level;
	public List<ProgressListener> listeners;
	public Settings(int level) {
		setLevel(level);
	}

	/** The program's settings, parent of all others. */
	public static Settings getInstance() {
		return global;
	}

	/** A level holding the program's settings as they are now, to put under other levels. */
	public static Settings defaultSettings() {
		Settings defaults = new Settings(0);
		defaults.copyFrom(global);
		return defaults;
	}

	/** Puts a level under this one: the options this level does not set come from it. */
	public void add(Settings parent) {
		parentSettings = parent;
		update();
	}

	public static Charset getDefaultCharset() {
		Object name = global.effectiveValues[0];
		return name == null ? Charset.defaultCharset() : Charset.forName(name.toString());
	}

	/** Puts this on a level: above level 0, the options not set here are inherited. */
	public void setLevel(int level) {
		this.level = level;
		for (int i = 0; i < OPTION_COUNT; i++) {
			inherited[i] = level > 0 && values[i] == null;
		}
		update();
	}

	/** Takes over the other level's values, inheritance and parent. */
	public void copyFrom(Settings other) {
		System.arraycopy(other.values, 0, values, 0, OPTION_COUNT);
		System.arraycopy(other.inherited, 0, inherited, 0, OPTION_COUNT);
		parentSettings = other.parentSettings;
		update();
	}

	public void addListener(ProgressListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(listener);
	}

	/** Recomputes the values in force and tells the listeners (kind: what changed, unused here). */
	public void fireChange(int kind) {
		if (listeners != null) {
			for (ProgressListener l : listeners) {
				l.onStarted();
			}
		}
		update();
		if (listeners != null) {
			for (ProgressListener l : listeners) {
				l.onFinished();
			}
		}
	}

	private void update() {
		for (int i = 0; i < OPTION_COUNT; i++) {
			effectiveValues[i] = inherited[i] && parentSettings != null ? parentSettings.effectiveValues[i] : values[i];
		}
	}

	/** The value in force for the id as text, or null. */
	public String getString(int id) {
		Object v = effectiveValues[id];
		return v == null ? null : v.toString();
	}

	/** Whether the option in force for the id is switched on. */
	public boolean hasOption(int id) {
		Object v = effectiveValues[id];
		if (v instanceof BooleanValue2) {
			return ((BooleanValue2) v).getValue();
		}
		return v instanceof Boolean ? (Boolean) v : v != null && "true".equals(v.toString());
	}

	// The options of the settings dialogs (OptionsPanelBase): definitions by id, the units that
	// lengths are shown in, and how a dialog shows this level.

	/** The option definitions by id; null for an id that no dialog shows. */
	static final SettingDef[] globalOptions = new SettingDef[OPTION_COUNT];
	/** The units lengths are shown in; lengths are kept in inches. */
	static final UnitConversion[] defaultUnits = {
		new UnitConversion("in", 1.0, 0.0), new UnitConversion("cm", 2.54, 0.0),
		new UnitConversion("mm", 25.4, 0.0), new UnitConversion("pt", 72.0, 0.0) };

	static {
		for (int id = 11; id < 18; id++) {
			defineOption(id, SettingDef.BOOLEAN, new BooleanValue2(false));
		}
		for (int id : new int[] { 21, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 41, 85, 86 }) {
			defineOption(id, SettingDef.LENGTH, 0.0);
		}
		globalOptions[23] = new SettingDef("option23", "Paper width", SettingDef.LENGTH, 8.5);
		globalOptions[24] = new SettingDef("option24", "Paper height", SettingDef.LENGTH, 11.0);
		defineOption(87, SettingDef.TEXT, "");
		globalOptions[88] = new SettingDef("option88", "Font", SettingDef.FONT, "Monospaced");
	}

	// The options each scheme (source type) has of its own: definitions by id, shown in the
	// appearance dialog's scheme cards and in the stored-record dialog.

	/** Number of schemes: one per source type. */
	static final int schemeCount = ActionTypes.getCount();
	/** The per-scheme option definitions by id. */
	static final SettingDef[] schemeOptions = new SettingDef[71];
	/** The first ids of the styles: each has three record fields (id..id+2) and two scheme options (id+3, id+4). */
	static final int[] styleIds = { 23, 28, 33, 38, 43 };
	static final String[] styleNames = new String[styleIds.length];

	static {
		for (int id = 0; id < schemeOptions.length; id++) {
			schemeOptions[id] = id >= 61 ? new SettingDef("option" + id, "option" + id, SettingDef.BOOLEAN, new BooleanValue2(false))
					: new SettingDef("option" + id, "option" + id, SettingDef.TEXT, "");
		}
		for (int j = 0; j < styleIds.length; j++) {
			styleNames[j] = schemeOptions[styleIds[j]].label;
		}
	}

	/** The scheme selected on this level (a source type). */
	int selectedScheme;
	/** The choosers of the appearance dialog's scheme files, made once. */
	FileChooserImpl loadSchemeChooser;
	FileChooserImpl saveSchemeChooser;

	/** The look and feel is the program's: only its own settings choose it. */
	boolean supportsLookAndFeel() {
		return level == 0;
	}

	/** Fonts are chosen on the program's and a project's level. */
	boolean supportsFonts() {
		return level <= 1;
	}

	/** Animations are the program's: only its own settings set them. */
	boolean supportsAnimations() {
		return level == 0;
	}

	/** A list panel of a closed dialog no longer hears of changed records. */
	static void releaseListPanel(ListPanel panel) {
		if (panel != null) {
			ScanContext.removeListener(panel);
		}
	}

	/**
	 * Fills the editors from stored scheme content: one line per option, the option's kind, the
	 * scheme's marker, its key, '0' and the value (encoded text); lines of other options are skipped.
	 */
	void applySchemeValues(String content, ValueCheckBox[] editors) {
		for (String line : content.split("\n")) {
			String prefix = null;
			int best = -1;
			for (int id = 0; id < editors.length && id < schemeOptions.length; id++) {
				if (editors[id] == null) {
					continue;
				}
				String kind = String.valueOf(schemeOptions[id].kind);
				String head = schemeOptions[id].key + '0';
				if (line.startsWith(kind) && line.startsWith(head, kind.length() + 1)
						&& (prefix == null || head.length() > prefix.length())) {
					prefix = head;
					best = id;
				}
			}
			if (best < 0) {
				continue;
			}
			String text = line.substring(String.valueOf(schemeOptions[best].kind).length() + 1 + prefix.length());
			Object value = schemeOptions[best].kind == SettingDef.BOOLEAN ? new BooleanValue2(Boolean.parseBoolean(text))
					: Codec.decode(text, 0, text.length());
			editors[best].setSelected(false);
			editors[best].setUnselectedValue(value);
		}
	}

	/** An option whose label is its storage key. */
	private static void defineOption(int id, int kind, Object defaultValue) {
		globalOptions[id] = new SettingDef("option" + id, "option" + id, kind, defaultValue);
	}

	/** Whether the print dialog shows its font tab first. */
	boolean fontFirst;
	/** The page of the settings that is shown next. */
	int page;

	/** A level under the program's own (a project's, a file's) is shown with fewer tabs. */
	boolean isCompact() {
		return level > 0;
	}

	/** Levels above a file's (previews, copies) are not edited by a dialog. */
	boolean isReadOnly() {
		return level > 2;
	}

	void setPage(int page) {
		this.page = page;
	}

	/** The value in force for the id as text, "" if unset. */
	public String getOption(int id) {
		String s = getString(id);
		return s == null ? "" : s;
	}

	/**
	 * Makes the values in force ready for a run: takes the parent levels' values as they are now
	 * and tells the listeners. False, after telling the user over parent, if the charset in force
	 * (id 0) is one this Java does not know.
	 */
	public boolean prepare(java.awt.Component parent) {
		fireChange(0);
		String charset = getString(0);
		boolean known;
		try {
			known = charset == null || Charset.isSupported(charset);
		} catch (IllegalArgumentException e) {
			known = false;
		}
		if (!known) {
			Dialogs.showWarning(parent, "Unknown character set: " + charset);
		}
		return known;
	}
}
