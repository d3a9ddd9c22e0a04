package unnamed;

import java.io.File;

/**
 * Callbacks of the workbench's file list: save (and reopen) a file, open one, list changed.
 */
interface FileEventCallback {

	boolean confirmAndSave(String name, File file, boolean firstOption, boolean secondOption, boolean reopen);

	void onFileOpened(File file);

	void onFilesChanged(FileEntry[] entries);
}
