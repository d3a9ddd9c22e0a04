package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A project: a file (ending in {@link #getExtension()}) that lists the project's entries (source
 * files, source directories, libraries, resources), its main file, its directories by id
 * (102: the class output directory) and its other settings. Paths are stored relative to the
 * project file's directory. Opened projects are kept by file, so each file is one Project.
 */
public class Project {

	/** Kinds of entries, as bits of the masks given to {@link #getFilesOfKind(int)}. */
	public static final int SOURCE_FILE = 1, SOURCE_DIR = 2, LIBRARY = 4, RESOURCE = 8, CLASS_FILE = 32;
	/** Id of the class output directory. */
	public static final int OUTPUT_DIR = 102;

	private static final String EXTENSION = ".prj";
	private static final String ENTRY = "entry.", DIR = "dir.", MAIN = "main";
	private static final Map<File, Project> known = new LinkedHashMap<>();
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);

	private File file;
	private final List<File> entries = new ArrayList<>();
	private final Properties properties = new Properties();
	private long loadedAt;
	private ScanContext scanContext;

	private Project(File file) {
		this.file = file.getAbsoluteFile();
	}

	public static String getExtension() {
		return EXTENSION;
	}

	public static boolean hasFileExtension(String path) {
		return path.regionMatches(true, path.length() - EXTENSION.length(), EXTENSION, 0, EXTENSION.length());
	}

	public static boolean isProjectFile(File file) {
		return file.isFile() && hasFileExtension(file.getName());
	}

	/** The project of the given project file, loaded once; null if it is not a readable project file. */
	public static synchronized Project open(File file) {
		File key = file.getAbsoluteFile();
		Project project = known.get(key);
		if (project != null) {
			return project;
		}
		if (!isProjectFile(key)) {
			return null;
		}
		project = new Project(key);
		try {
			project.load();
		} catch (IOException e) {
			return null;
		}
		known.put(key, project);
		return project;
	}

	/**
	 * Writes a new project file holding the field values (as settings "field.ID"), making its
	 * folder. An existing file is kept unless overwrite is true. Warns and returns false on failure.
	 */
	public static boolean create(File file, Component parent, boolean overwrite, List<FieldValue> fields) {
		File abs = file.getAbsoluteFile();
		if (abs.exists() && !overwrite) {
			Dialogs.showWarning(parent, abs + " exists already.");
			return false;
		}
		if (!FileUtils.mkdirs(abs.getParentFile())) {
			Dialogs.showWarning(parent, "Cannot make the folder " + abs.getParentFile());
			return false;
		}
		Project project = new Project(abs);
		for (FieldValue field : fields) {
			project.setProperty("field." + field.getId(), field.getValue());
		}
		if (!project.save()) {
			Dialogs.showWarning(parent, "Cannot write " + abs);
			return false;
		}
		synchronized (Project.class) {
			known.put(abs, project);
		}
		return true;
	}

	/** The projects opened so far. */
	public static synchronized Collection<Project> loadAll() {
		return new ArrayList<>(known.values());
	}

	/** The opened project whose project file is the given file, else null. */
	public static synchronized Project projectOf(File file) {
		return known.get(file.getAbsoluteFile());
	}

	/** The opened projects that hold the file (as an entry or inside a directory entry). */
	public static synchronized List<Project> projectsOf(File file) {
		List<Project> result = new ArrayList<>();
		for (Project p : known.values()) {
			if (p.isUnder(file)) {
				result.add(p);
			}
		}
		return result;
	}

	/** Whether an opened project holds the file. */
	public static boolean contains(File file) {
		return !projectsOf(file).isEmpty();
	}

	/** Whether the file is of the kind a conversion starts from: its name ends in sourceSpec and targetSpec names another. */
	public static boolean isConvertible(File file, String sourceSpec, String targetSpec) {
		String name = file.getName();
		return sourceSpec != null && targetSpec != null && !sourceSpec.equalsIgnoreCase(targetSpec)
				&& name.regionMatches(true, name.length() - sourceSpec.length(), sourceSpec, 0, sourceSpec.length());
	}

	/** Whether the file is a test: named *Test or *Tests, or inside a directory named test. */
	public static boolean isTestFile(File file, Project project) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String stem = dot < 0 ? name : name.substring(0, dot);
		if (stem.endsWith("Test") || stem.endsWith("Tests")) {
			return true;
		}
		File stop = project == null ? null : project.file.getParentFile();
		for (File dir = file.getAbsoluteFile().getParentFile(); dir != null && !dir.equals(stop); dir = dir.getParentFile()) {
			if (dir.getName().equals("test")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds to out the class files of root: for a project file, those in the project's output
	 * directory and its class-file entries; for a directory, those below it; for a source file, the
	 * classes compiled from it (in the output directory of the project, else beside it); for a
	 * class file, itself. Hidden files and, unless includeTests, test files are left out.
	 * counts[0] is set to the number of class files added, counts[1] to the directories read.
	 */
	public static void collectClassFiles(File root, boolean includeHidden, boolean includeTests,
			Collection<File> out, Object[] counts, Project project) {
		int[] n = new int[2];
		if (isProjectFile(root)) {
			Project p = open(root);
			if (p != null) {
				File output = p.getDirectory(OUTPUT_DIR);
				if (output != null) {
					collectBelow(output, includeHidden, includeTests, out, n, p);
				}
				for (File f : p.getFilesOfKind(CLASS_FILE)) {
					addClassFile(f, includeTests, out, n, p);
				}
			}
		} else if (root.isDirectory()) {
			collectBelow(root, includeHidden, includeTests, out, n, project);
		} else if (root.getName().endsWith(".class")) {
			addClassFile(root, includeTests, out, n, project);
		} else if (root.getName().endsWith(".java")) {
			collectCompiledFrom(root, includeTests, out, n, project);
		}
		counts[0] = n[0];
		counts[1] = n[1];
	}

	private static void collectBelow(File dir, boolean includeHidden, boolean includeTests,
			Collection<File> out, int[] n, Project project) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		n[1]++;
		for (File f : files) {
			if (!includeHidden && f.isHidden()) {
				continue;
			}
			if (f.isDirectory()) {
				collectBelow(f, includeHidden, includeTests, out, n, project);
			} else if (f.getName().endsWith(".class")) {
				addClassFile(f, includeTests, out, n, project);
			}
		}
	}

	private static void collectCompiledFrom(File source, boolean includeTests, Collection<File> out, int[] n,
			Project project) {
		String stem = source.getName().substring(0, source.getName().length() - ".java".length());
		File dir = source.getAbsoluteFile().getParentFile();
		File output = project == null ? null : project.getDirectory(OUTPUT_DIR);
		if (output != null) {
			String pkg = packageOf(source);
			dir = pkg.isEmpty() ? output : new File(output, pkg.replace('.', File.separatorChar));
		}
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		n[1]++;
		for (File f : files) {
			String name = f.getName();
			if (name.equals(stem + ".class") || (name.startsWith(stem + "$") && name.endsWith(".class"))) {
				addClassFile(f, includeTests, out, n, project);
			}
		}
	}

	private static void addClassFile(File f, boolean includeTests, Collection<File> out, int[] n, Project project) {
		if ((includeTests || !isTestFile(f, project)) && out.add(f)) {
			n[0]++;
		}
	}

	public File getProjectFile() {
		return file;
	}

	/** The project's name: its file name without the extension. */
	public String getName() {
		String name = file.getName();
		return hasFileExtension(name) ? name.substring(0, name.length() - EXTENSION.length()) : name;
	}

	@Override
	public String toString() {
		return getName();
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setProperty(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
	}

	/** The project's main source file, or null. */
	public File getRootFile() {
		String path = properties.getProperty(MAIN);
		return path == null ? null : resolve(path);
	}

	/** The directory set for the id (e.g. {@link #OUTPUT_DIR}), or null. */
	public File getDirectory(int id) {
		String path = properties.getProperty(DIR + id);
		return path == null ? null : resolve(path);
	}

	/** The directory set for the id, if it exists; else null. */
	public File findDirectory(int id) {
		File dir = getDirectory(id);
		return dir != null && dir.isDirectory() ? dir : null;
	}

	/** The project's class files (see {@link #collectClassFiles}) and its jar and zip libraries. */
	public List<File> getClassAndJarFiles() {
		List<File> result = new ArrayList<>();
		collectClassFiles(file, false, false, result, new Object[2], this);
		result.addAll(getFilesOfKind(LIBRARY));
		return result;
	}

	/** The project as tools name it: its name and its file. */
	public String describe() {
		return getName() + " (" + file.getPath() + ")";
	}

	/**
	 * The project's level of the settings chain (under the program's settings); its language
	 * level is the class-file version of the Java the program runs on.
	 */
	public synchronized ScanContext getScanContext() {
		if (scanContext == null) {
			scanContext = new ScanContext(Settings.getInstance(), 0, 44 + Runtime.version().feature());
		}
		return scanContext;
	}

	/**
	 * Shows the project in the workbench: its file (it becomes the workbench's project) and, if
	 * withEntries, its file entries join the workbench's open files. select: the project file is
	 * announced; setDirectory: the project's folder becomes the working directory; silent: no
	 * warnings about files that can't be read.
	 */
	public void show(boolean withEntries, boolean select, boolean setDirectory, boolean silent) {
		Workbench workbench = Workbench.getInstance();
		if (workbench == null) {
			return;
		}
		workbench.openFile(file, workbench, true, select, setDirectory, true, silent);
		if (withEntries) {
			for (File f : new ArrayList<>(entries)) {
				if (f.isFile()) {
					workbench.openFile(f, workbench, false, false, false, true, silent);
				}
			}
		}
	}

	/** Opens the project's main document (its main file, else its first source file) in the workbench. */
	public void openDocument(Workbench workbench) {
		File document = getRootFile();
		if (document == null) {
			Set<File> sources = getFilesOfKind(SOURCE_FILE);
			document = sources.isEmpty() ? null : sources.iterator().next();
		}
		if (document != null) {
			workbench.openFile(document, workbench, true, true, false, true, false);
		}
	}

	/** The entries whose kind is in the mask. */
	public Set<File> getFilesOfKind(int mask) {
		Set<File> result = new LinkedHashSet<>();
		for (File f : entries) {
			if ((kindOf(f) & mask) != 0) {
				result.add(f);
			}
		}
		return result;
	}

	public Set<File> getResourceFiles() {
		return getFilesOfKind(RESOURCE);
	}

	/** The entries, and below directory entries their subdirectories down to depth - 1 levels. */
	public Set<File> getRootFiles(int depth) {
		Set<File> result = new LinkedHashSet<>();
		for (File f : entries) {
			addDirs(f, depth - 1, result);
		}
		return result;
	}

	private static void addDirs(File f, int depth, Set<File> result) {
		result.add(f);
		File[] subs = depth > 0 ? f.listFiles(File::isDirectory) : null;
		if (subs != null) {
			for (File s : subs) {
				addDirs(s, depth - 1, result);
			}
		}
	}

	/** Whether the file is an entry of the project or lies inside a directory entry. */
	public boolean isUnder(File f) {
		File abs = f.getAbsoluteFile();
		for (File e : entries) {
			for (File d = abs; d != null; d = d.getParentFile()) {
				if (d.equals(e)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Adds the file as an entry (once); saves the project if save is true. */
	public void addFile(File f, boolean notify, boolean save) {
		File abs = f.getAbsoluteFile();
		if (!entries.contains(abs)) {
			entries.add(abs);
		}
		if (save) {
			save();
		}
	}

	/** Reads the project file again if it changed on disk since it was read or written. */
	public void refresh() {
		if (file.lastModified() != loadedAt) {
			try {
				load();
			} catch (IOException e) {
				AppLogger.error("Cannot read " + file + ": " + e);
			}
		}
	}

	/** Saves the project under a new file name; warns and returns false if that fails. */
	public boolean rename(File newFile, Component parent) {
		File old = file;
		file = newFile.getAbsoluteFile();
		if (!save()) {
			file = old;
			Dialogs.showWarning(parent, "Cannot write " + newFile);
			return false;
		}
		synchronized (Project.class) {
			known.remove(old);
			known.put(file, this);
		}
		return true;
	}

	/** Writes the project file; false (and logged) if that fails. */
	public boolean save() {
		Properties out = new Properties();
		for (String key : properties.stringPropertyNames()) {
			if (!key.startsWith(ENTRY)) {
				out.setProperty(key, properties.getProperty(key));
			}
		}
		for (int i = 0; i < entries.size(); i++) {
			out.setProperty(ENTRY + i, relative(entries.get(i)));
		}
		try (OutputStream os = Files.newOutputStream(file.toPath())) {
			out.store(os, null);
		} catch (IOException e) {
			AppLogger.error("Cannot write " + file + ": " + e);
			return false;
		}
		loadedAt = file.lastModified();
		return true;
	}

	private void load() throws IOException {
		Properties in = new Properties();
		try (InputStream is = Files.newInputStream(file.toPath())) {
			in.load(is);
		}
		loadedAt = file.lastModified();
		properties.clear();
		entries.clear();
		for (int i = 0; in.getProperty(ENTRY + i) != null; i++) {
			entries.add(resolve(in.getProperty(ENTRY + i)));
		}
		for (String key : in.stringPropertyNames()) {
			if (!key.startsWith(ENTRY)) {
				properties.setProperty(key, in.getProperty(key));
			}
		}
	}

	/** The name in the source's package declaration, or "". */
	static String packageOf(File source) {
		try {
			Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
			return m.find() ? m.group(1) : "";
		} catch (IOException e) {
			return "";
		}
	}

	private static int kindOf(File f) {
		String name = f.getName().toLowerCase();
		if (name.endsWith(".java")) {
			return SOURCE_FILE;
		} else if (name.endsWith(".class")) {
			return CLASS_FILE;
		} else if (name.endsWith(".jar") || name.endsWith(".zip")) {
			return LIBRARY;
		} else if (f.isDirectory()) {
			return SOURCE_DIR;
		}
		return RESOURCE;
	}

	private File resolve(String path) {
		File f = new File(path);
		return f.isAbsolute() ? f : new File(file.getParentFile(), path).getAbsoluteFile().toPath().normalize().toFile();
	}

	private String relative(File f) {
		try {
			return file.getParentFile().toPath().relativize(f.toPath()).toString();
		} catch (IllegalArgumentException e) {
			return f.getPath();
		}
	}
}
