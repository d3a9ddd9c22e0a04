package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes a stored record: the file {@code name + suffix} in the subfolder of the base folder. */
final class RecordWriter {
	private RecordWriter() {
	}

	/** Returns null when written, else the reason it failed. */
	static String write(File baseDir, String subDir, String suffix, String name, String content) {
		if (baseDir == null) {
			return "no folder";
		}
		File dir = subDir == null ? baseDir : new File(baseDir, subDir);
		try {
			Files.createDirectories(dir.toPath());
			Files.write(new File(dir, name + suffix).toPath(), content.getBytes(StandardCharsets.US_ASCII));
			return null;
		} catch (IOException e) {
			return e.toString();
		}
	}
}
