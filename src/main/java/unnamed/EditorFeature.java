package unnamed;

/**
 * A settings level that follows the program's settings as they change: an editor placed on it
 * shows the options in force now.
 */
class EditorFeature extends Settings {
	EditorFeature() {
		super(1);
		add(Settings.getInstance());
	}
}
