package unnamed;

import java.io.File;

/** A line chosen in a source file (the caret line of the editor). */
public final class FileSelection {
	private final File file;
	private final int line;

	public FileSelection(File file, int line) {
		this.file = file;
		this.line = line;
	}

	public File getFile() {
		return file;
	}

	/** The line, counted from 1. */
	public int getLine() {
		return line;
	}
}
