package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers that report failure as a result instead of an exception.
 */
public class FileUtil2 {

	/** Makes the directory and its missing parents; true if it exists afterwards. */
	public static boolean mkdirs(File dir) {
		return dir.mkdirs() || dir.isDirectory();
	}

	/**
	 * Copies a file. An existing target is replaced only if overwrite is true. Returns null on
	 * success, else a message telling what failed.
	 */
	public static String copy(File from, File to, boolean overwrite) {
		try {
			if (overwrite) {
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.copy(from.toPath(), to.toPath());
			}
			return null;
		} catch (IOException e) {
			return "Cannot copy " + from + " to " + to + ": " + e;
		}
	}
}
