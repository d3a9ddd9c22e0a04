package unnamed;

import java.io.File;
import java.util.List;

/**
 * What the new-project wizard gathered: the project's folder, its file, and its field values.
 */
class ProjectSettings {

	private File folder;
	private File file;
	private List<FieldValue> fields;

	File getFolder() {
		return folder;
	}

	void setFolder(File folder) {
		this.folder = folder;
	}

	File getFile() {
		return file;
	}

	void setFile(File file) {
		this.file = file;
	}

	List<FieldValue> getFields() {
		return fields;
	}

	void setFields(List<FieldValue> fields) {
		this.fields = fields;
	}
}
