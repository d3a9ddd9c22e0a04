package unnamed;

/** What was read from a class file: the file's time, the class's title and its entry-point flags. */
final class CachedClassInfo {
	private final long modified;
	private final String title;
	private final int flags;

	CachedClassInfo(long modified, String title, int flags) {
		this.modified = modified;
		this.title = title;
		this.flags = flags;
	}

	static long getModified(CachedClassInfo info) {
		return info.modified;
	}

	static String getTitle(CachedClassInfo info) {
		return info.title;
	}

	/** 1: has main; 2: applet; 4: MIDlet; 8: application whose main class is the title. */
	static int getFlags(CachedClassInfo info) {
		return info.flags;
	}
}
