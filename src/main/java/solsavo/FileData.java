package solsavo;

import java.io.File;

/** A file as tools see it: the file and the language it is written in. */
public class FileData {

	private final File file;
	private final String language;

	public FileData(File file, String language) {
		this.file = file;
		this.language = language;
	}

	public File getFile() {
		return file;
	}

	/** Whether the file is written in the language (names compared ignoring case). */
	public boolean hasLanguage(String name) {
		return language != null && language.equalsIgnoreCase(name);
	}
}
