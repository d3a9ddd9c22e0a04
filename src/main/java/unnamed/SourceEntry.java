package unnamed;

import java.io.File;
import java.util.Objects;

/** A class that can be started: its class file, its qualified name (title) and the entry it was found under. */
final class SourceEntry {
	private final File file;
	private final String title;
	private final File parent;

	SourceEntry(File file, String title, File parent) {
		this.file = file;
		this.title = title;
		this.parent = parent;
	}

	static File getFile(SourceEntry entry) {
		return entry.file;
	}

	static String getTitle(SourceEntry entry) {
		return entry.title;
	}

	/** The project file, directory or file the class was collected from. */
	static File getParent(SourceEntry entry) {
		return entry.parent;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SourceEntry && ((SourceEntry) o).file.equals(file) && ((SourceEntry) o).title.equals(title);
	}

	@Override
	public int hashCode() {
		return Objects.hash(file, title);
	}

	/** The list of the target chooser shows the title. */
	@Override
	public String toString() {
		return title;
	}
}
