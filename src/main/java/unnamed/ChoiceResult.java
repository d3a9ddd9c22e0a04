package unnamed;

/** What was chosen in the target chooser: the class, its kind, and the text that remembers the choice. */
final class ChoiceResult {
	private AppType appType;
	private SourceEntry entry;
	private String selection;

	static AppType getAppType(ChoiceResult result) {
		return result.appType;
	}

	static void setAppType(ChoiceResult result, AppType appType) {
		result.appType = appType;
	}

	static SourceEntry getEntry(ChoiceResult result) {
		return result.entry;
	}

	static void setEntry(ChoiceResult result, SourceEntry entry) {
		result.entry = entry;
	}

	/** The kind's name and the class's title: stored, it preselects the same class next time. */
	static String getSelection(ChoiceResult result) {
		return result.selection;
	}

	static void setSelection(ChoiceResult result, String selection) {
		result.selection = selection;
	}
}
