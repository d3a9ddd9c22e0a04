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

	/** Detaches this level from its parent; from now on only its own values count. */
	public void disconnect() {
		parentSettings = null;
		fireChange(0);
	}
}
