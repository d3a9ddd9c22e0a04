package unnamed;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Facts about the machine and the Java runtime the program runs on. */
class EnvironmentInfo {
	static String getJavaHome() {
		return System.getProperty("java.home");
	}

	static String getOsName() {
		return System.getProperty("os.name");
	}

	static String getUserHome() {
		return System.getProperty("user.home");
	}

	static String getCurrentDir() {
		return System.getProperty("user.dir");
	}

	static String getUserName() {
		return System.getProperty("user.name");
	}

	/** The name of this host, or "localhost" if it can't be found. */
	static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	// The environment chosen in the SettingsDialog: a directory that holds profiles and save files.

	/** The known projects; their directories are offered as environment directories. */
	static List<Project> projects;
	static String directory = "";
	static String profile = "";
	static final SaveFile emptySaveFile = new SaveFile("");
	static SaveFile sourceFile = emptySaveFile;
	static SaveFile targetFile = emptySaveFile;
	static String idText = "";
	/** The directory whose save files were read last, and those files. */
	static File loadedDirectory;
	static ProfileLists loadedLists;

	static void loadProjects() {
		projects = new ArrayList<>(Project.loadAll());
	}

	/** Makes the chosen directory the loaded one, reading its save files. */
	static void storeDirectory() {
		File dir = new File(resolveDirectory(directory));
		loadedLists = loadLists(dir);
		loadedDirectory = dir;
	}

	/** The absolute path of a directory as typed: an empty text means the current directory. */
	static String resolveDirectory(String text) {
		File dir = text == null || text.trim().isEmpty() ? new File(getCurrentDir()) : new File(text.trim());
		if (!dir.isAbsolute()) {
			dir = new File(getCurrentDir(), dir.getPath());
		}
		return dir.getAbsolutePath();
	}

	/** The profiles in a directory (its subdirectories, sorted by name), or null if it is none. */
	static List<String> profileNames(File dir) {
		File[] subdirs = dir.listFiles(File::isDirectory);
		if (subdirs == null) {
			return null;
		}
		List<String> names = new ArrayList<>();
		for (File sub : subdirs) {
			names.add(sub.getName());
		}
		Collections.sort(names);
		return names;
	}

	/** The save files of a directory: "source_NAME.ext" and "target_NAME.ext", sorted by name. */
	static ProfileLists loadLists(File dir) {
		ProfileLists lists = new ProfileLists();
		File[] files = dir.listFiles(File::isFile);
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String name = f.getName();
				if (name.length() < 12 || name.charAt(name.length() - 4) != '.') {
					continue;
				}
				if (name.startsWith("source_")) {
					lists.sourceFiles.add(new SaveFile(f));
				} else if (name.startsWith("target_")) {
					lists.targetFiles.add(new SaveFile(f));
				}
			}
		}
		return lists;
	}
}
