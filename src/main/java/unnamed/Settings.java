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

	/** The value in force for the id as text, "" if unset. */
	public String getOption(int id) {
		String s = getString(id);
		return s == null ? "" : s;
	}
}
