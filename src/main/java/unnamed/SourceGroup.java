package unnamed;

import java.util.List;

/** The classes of one kind (applications, applets or MIDlets) offered by the target chooser. */
final class SourceGroup {
	private final List<SourceEntry> entries;
	private final AppType appType;

	SourceGroup(List<SourceEntry> entries, AppType appType) {
		this.entries = entries;
		this.appType = appType;
	}

	static List<SourceEntry> getEntries(SourceGroup group) {
		return group.entries;
	}

	static AppType getAppType(SourceGroup group) {
		return group.appType;
	}

	/** The combo box shows the kind. */
	@Override
	public String toString() {
		return appType.toString();
	}
}
