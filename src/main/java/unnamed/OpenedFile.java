package unnamed;

import java.io.File;

/**
 * A file that was opened for an {@link OpenCallback}.
 */
class OpenedFile {

	final File file;

	OpenedFile(File file) {
		this.file = file;
	}
}
