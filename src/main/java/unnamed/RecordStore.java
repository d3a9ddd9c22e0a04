package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

/**
 * A folder of stored records (a subfolder of a base folder), one file per record: the file name
 * up to its suffix is the record's name, its text the record's content. The entries are read
 * when first asked for.
 */
class RecordStore {
	private final Supplier<File> baseDir;
	private final String subDir;
	private Map<String, String> entries;

	RecordStore(Supplier<File> baseDir, String subDir) {
		this.baseDir = baseDir;
		this.subDir = subDir;
	}

	static File getBaseDir(RecordStore store) {
		return store.baseDir.get();
	}

	static String getSubDir(RecordStore store) {
		return store.subDir;
	}

	/** The records by name. */
	static Map<String, String> getEntries(RecordStore store) {
		return store.getEntries();
	}

	Map<String, String> getEntries() {
		if (entries == null) {
			entries = new TreeMap<>();
			File base = baseDir.get();
			File[] files = base == null ? null : new File(base, subDir).listFiles(File::isFile);
			if (files != null) {
				for (File file : files) {
					String name = file.getName();
					int dot = name.lastIndexOf('.');
					CharSequenceBuffer text = FileUtils.readFile(file, StandardCharsets.US_ASCII);
					if (text.getError() == null) {
						entries.put(dot > 0 ? name.substring(0, dot) : name, new String(text.getChars(), 0, text.getLength()));
					}
				}
			}
		}
		return entries;
	}
}
