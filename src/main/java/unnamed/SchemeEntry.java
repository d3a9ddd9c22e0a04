package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A color scheme file (XML) of the appearance dialog's scheme menu, shown by its file name. */
class SchemeEntry {
	/** The scheme files. */
	static final FileFilter FILTER = new ExtensionFileFilter("*.xml");

	private final File file;

	SchemeEntry(File file) {
		this.file = file;
	}

	File getFile() {
		return file;
	}

	@Override
	public String toString() {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
