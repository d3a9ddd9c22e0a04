package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import solsavo.FileData;

/** What a tool can read of the project and the active file. */
public interface ProjectState {

	FileData getActiveFile();

	List<File> getActiveClassFiles();

	List<FileData> getProjectFiles();

	List<FileData> getProjectTestFiles();

	List<File> getProjectClassAndJarFiles();

	/** The project's directory of that type; when findDefault, else a directory that suits. */
	File getProjectDir(DirType dir, boolean findDefault);

	LocData getLocationData();

	Charset getCharset();

	int getTabSize();

	String getTitle();
}
