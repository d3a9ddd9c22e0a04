package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The color scheme files in the configuration folder, as last scanned. */
final class SchemeFiles {
	private static List<File> files = new ArrayList<>();
	private static final List<SchemeEntry> schemes = new ArrayList<>();

	private SchemeFiles() {
	}

	/** The folder of the scheme files, or null before the folders are set up. */
	static File getDirectory() {
		return DirectoryManager.getConfigDir();
	}

	/** Scans the folder again; true if the files found changed. */
	static synchronized boolean rescan() {
		File dir = getDirectory();
		File[] found = dir == null ? null : dir.listFiles(f -> f.isFile() && SchemeEntry.FILTER.accept(f));
		List<File> now = found == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(found));
		now.sort(null);
		if (now.equals(files)) {
			return false;
		}
		files = now;
		schemes.clear();
		for (File file : now) {
			schemes.add(new SchemeEntry(file));
		}
		return true;
	}

	static synchronized List<SchemeEntry> getSchemes() {
		return new ArrayList<>(schemes);
	}
}
