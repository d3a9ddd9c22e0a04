package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import solsavo.tool.PostExecData;

import solsavo.tool.PostExecData;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

/**
 * Builds and runs programs with this machine's JDK: compiles Java sources with javax.tools, runs
 * a class with the java launcher, and for debugging starts the JVM with a JDWP agent on loopback
 * and attaches to it through JDI. One program runs at a time.
 */
public class BuildSupport {

	private static final Pattern LISTENING = Pattern.compile("Listening for transport dt_socket at address: (\\d+)");
	private static RunResult current;

	/** Whether a started program is still running. */
	public static synchronized boolean isRunning() {
		return current != null && current.process.isAlive();
	}

	/** Whether a new run ends the running program (it does: one program runs at a time). */
	public static boolean isEndOnRerun() {
		return true;
	}

	/**
	 * Ends the running program, after asking the user if ask is true (and a screen is there).
	 * Returns false if the user chose to keep it running.
	 */
	public static synchronized boolean endRun(boolean ask) {
		if (!isRunning()) {
			return true;
		}
		if (ask && !GraphicsEnvironment.isHeadless() && !Dialogs.showOkCancel(null, "End the running program?")) {
			return false;
		}
		current.process.destroy();
		return true;
	}

	/**
	 * Runs a program: path is a class file (or a Java source, compiled first) and title the
	 * class's qualified name; args are split at blanks. The program is ended after timeoutSeconds
	 * (0: no limit). Returns the run, or null if the source does not compile or the launcher can't
	 * be started (the user is told).
	 */
	public static RunResult run(String path, String title, int mode, int timeoutSeconds, Charset charset,
			Project project, File launchFile, BuildSupport building, String args, Component parent,
			HighlightableToggle toggle, EnumSet<BuildFlag> flags) {
		return launch(path, title, timeoutSeconds, charset, project, args, parent, toggle, false);
	}

	/**
	 * Like {@link #run}, but starts the JVM suspended with a JDWP agent listening on loopback and
	 * attaches to it through JDI; the run's virtual machine is then the debugger's handle.
	 */
	public static RunResult debug(String path, String title, int mode, int timeoutSeconds, Charset charset,
			Project project, File launchFile, BuildSupport building, String args, Component parent,
			HighlightableToggle toggle, EnumSet<BuildFlag> flags) {
		return launch(path, title, timeoutSeconds, charset, project, args, parent, toggle, true);
	}

	private static RunResult launch(String path, String title, int timeoutSeconds, Charset charset,
			Project project, String args, Component parent, HighlightableToggle toggle, boolean debug) {
		File file = new File(path);
		File classRoot;
		if (file.getName().endsWith(".java")) {
			classRoot = project != null && project.getDirectory(Project.OUTPUT_DIR) != null
					? project.getDirectory(Project.OUTPUT_DIR) : file.getAbsoluteFile().getParentFile();
			CompileResult compiled = compile(Arrays.asList(file), classRoot, charset);
			if (!compiled.isSuccess()) {
				tell(parent, compiled.getMessages());
				return null;
			}
		} else {
			classRoot = classRootOf(file, title);
		}
		if (!endRun(false)) {
			return null;
		}
		List<String> command = new ArrayList<>();
		command.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath());
		if (debug) {
			command.add("-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:0");
		}
		if (charset != null) {
			command.add("-Dfile.encoding=" + charset.name());
		}
		command.add("-cp");
		command.add(classRoot.getPath());
		command.add(title);
		if (args != null && !args.trim().isEmpty()) {
			command.addAll(Arrays.asList(args.trim().split("\\s+")));
		}
		RunResult result;
		try {
			Process process = new ProcessBuilder(command).directory(classRoot).redirectErrorStream(true).start();
			result = new RunResult(process, charset == null ? Charset.defaultCharset() : charset);
		} catch (IOException e) {
			tell(parent, "Cannot start " + command.get(0) + ": " + e.getMessage());
			return null;
		}
		if (debug) {
			try {
				result.vm = attach(result.awaitListeningPort());
			} catch (IOException | IllegalConnectorArgumentsException e) {
				result.process.destroy();
				tell(parent, "Cannot attach the debugger: " + e.getMessage());
				return null;
			}
		}
		synchronized (BuildSupport.class) {
			current = result;
		}
		if (toggle != null) {
			toggle.setHighlighted(true);
		}
		result.startPump(timeoutSeconds, toggle);
		return result;
	}

	/** Attaches JDI to the JDWP agent listening on the loopback port. */
	private static VirtualMachine attach(int port) throws IOException, IllegalConnectorArgumentsException {
		AttachingConnector connector = null;
		for (AttachingConnector c : Bootstrap.virtualMachineManager().attachingConnectors()) {
			if (c.transport().name().equals("dt_socket")) {
				connector = c;
			}
		}
		if (connector == null) {
			throw new IOException("no socket attaching connector");
		}
		Map<String, Connector.Argument> arguments = connector.defaultArguments();
		arguments.get("hostname").setValue("127.0.0.1");
		arguments.get("port").setValue(String.valueOf(port));
		return connector.attach(arguments);
	}

	/**
	 * Before a run: builds the project if its classes are older than its sources. Returns false
	 * if the build failed (the user was told), true to go on.
	 */
	public static boolean checkBeforeRun(int mode, Project project, BuildSupport window, String action,
			Component parent, PostExecListener listener) {
		if (project == null) {
			return true;
		}
		List<File> sources = projectSources(project);
		List<File> classes = new ArrayList<>();
		Project.collectClassFiles(project.getProjectFile(), false, true, classes, new Object[2], project);
		if (!isBuildNeeded(null, action, false, sources, classes, project, false, false, true, false)) {
			return true;
		}
		return runBuild(mode, project, null, action, parent, listener);
	}

	/** Compiles the sources into the output directory with the JDK's compiler. */
	static CompileResult compile(List<File> sources, File outputDir, Charset charset) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null) {
			return new CompileResult(false, "No Java compiler in " + System.getProperty("java.home"));
		}
		List<String> arguments = new ArrayList<>(Arrays.asList("-d", outputDir.getPath(), "-g"));
		if (charset != null) {
			arguments.add("-encoding");
			arguments.add(charset.name());
		}
		for (File f : sources) {
			arguments.add(f.getPath());
		}
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		int rc = compiler.run(null, null, messages, arguments.toArray(new String[0]));
		return new CompileResult(rc == 0, messages.toString());
	}

	/** The directory that holds the class file's package root, found from the class's qualified name. */
	private static File classRootOf(File classFile, String className) {
		File root = classFile.getAbsoluteFile().getParentFile();
		for (int i = className.indexOf('.'); i >= 0 && root != null; i = className.indexOf('.', i + 1)) {
			root = root.getParentFile();
		}
		return root;
	}

	/** The arguments stored for runs of the programs in a directory (a file "args" in it), or null. */
	public static String getRunArgs(File dir) {
		File f = new File(dir, "args");
		try {
			return f.isFile() ? new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset()).trim() : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** The charset for the programs of a directory: the one named in its file "charset", else the default. */
	public static Charset getCharset(File dir) {
		File f = dir == null ? null : new File(dir, "charset");
		try {
			if (f != null && f.isFile()) {
				return Charset.forName(new String(Files.readAllBytes(f.toPath()), "US-ASCII").trim());
			}
		} catch (IOException | IllegalArgumentException e) {
			AppLogger.error("Bad charset file " + f + ": " + e);
		}
		return Charset.defaultCharset();
	}

	private static final Map<File, BuildSupport> openFiles = new HashMap<>();

	private final File file;
	private long loadedAt;

	private BuildSupport(File file) {
		this.file = file;
		this.loadedAt = file.lastModified();
	}

	/** The handle of the file if it is open in the workbench, else null. */
	public static synchronized BuildSupport forFile(File file) {
		File absolute = file.getAbsoluteFile();
		if (Workbench.getInstance() == null || !Workbench.contains(absolute)) {
			openFiles.remove(absolute);
			return null;
		}
		return openFiles.computeIfAbsent(absolute, BuildSupport::new);
	}

	/** Whether the file changed on disk since the workbench read it. */
	public boolean isModified() {
		return file.lastModified() != loadedAt;
	}

	/** Reads the file again into the workbench and tells the listeners. */
	public void refresh() {
		loadedAt = file.lastModified();
		Workbench.getInstance().openFile(file, Workbench.getInstance(), false, false, false, true, true);
		FileEventDispatcher.fireFileRefreshed(file);
	}

	/**
	 * Opens the file in the workbench (line, flags, column and length tell where in it to go; the
	 * workbench shows whole files). Returns false if it can't be read.
	 */
	public static boolean open(String path, int line, int flags, Component parent, int column, int length) {
		File file = new File(path).getAbsoluteFile();
		if (!Workbench.getInstance().openFile(file, parent, true, true, false, true, false)) {
			return false;
		}
		synchronized (BuildSupport.class) {
			openFiles.put(file, new BuildSupport(file));
		}
		return true;
	}

	/** The package of a Java source (the kind of path its directory has), else "". */
	public static String detectKind(String path) {
		return path.endsWith(".java") ? Project.packageOf(new File(path)) : "";
	}

	/** The project name for a project file's path: its file name less the extension. */
	public static String toProjectName(String projectPath) {
		if (projectPath == null || projectPath.isEmpty()) {
			return "";
		}
		String name = new File(projectPath).getName();
		return Project.hasFileExtension(name) ? name.substring(0, name.length() - Project.getExtension().length()) : name;
	}

	/**
	 * The environment set for compiling the files of a directory (lines NAME=value, kept in its
	 * file "environment"), or "".
	 */
	public static String compilerEnvironmentOf(File file) {
		StringBuilder result = new StringBuilder();
		Properties environment = readEnvironment(file);
		for (String name : new TreeSet<>(environment.stringPropertyNames())) {
			result.append(name).append('=').append(environment.getProperty(name)).append('\n');
		}
		return result.toString();
	}

	/** Sets (or with a null value removes) a variable of the environment for compiling the file's directory. */
	public static void setCompilerEnvironment(File file, String name, String value) {
		Properties environment = readEnvironment(file);
		if (value == null) {
			environment.remove(name);
		} else {
			environment.setProperty(name, value);
		}
		File f = environmentFile(file);
		try (OutputStream out = Files.newOutputStream(f.toPath())) {
			environment.store(out, null);
		} catch (IOException e) {
			AppLogger.error("Cannot write " + f + ": " + e);
		}
	}

	private static File environmentFile(File file) {
		File dir = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
		return new File(dir, "environment");
	}

	private static Properties readEnvironment(File file) {
		Properties environment = new Properties();
		File f = environmentFile(file);
		if (f.isFile()) {
			try (InputStream in = Files.newInputStream(f.toPath())) {
				environment.load(in);
			} catch (IOException e) {
				AppLogger.error("Cannot read " + f + ": " + e);
			}
		}
		return environment;
	}

	/**
	 * Runs a program file (see {@link #run}; a source's class is named by its package) with the
	 * arguments; when it has ended the listener gets its exit value. Unless background, waits for
	 * the end.
	 */
	public static void runFile(String path, String args, int mode, RunController owner, PostExecListener listener,
			Charset charset, Project project, HighlightableToggle toggle, boolean background) {
		File file = new File(path);
		String name = file.getName();
		String className = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		String pkg = detectKind(path);
		if (!pkg.isEmpty()) {
			className = pkg + '.' + className;
		}
		RunResult result = run(path, className, mode, 0, charset, project, null, null, args,
				owner == null ? null : owner.getParentComponent(), toggle, null);
		Runnable end = () -> {
			int exit = -1;
			if (result != null) {
				try {
					exit = result.waitFor();
				} catch (InterruptedException e) {
					result.process.destroy();
				}
			}
			if (listener != null) {
				listener.onPostExec(new PostExecData(exit, false, result == null));
			}
		};
		if (background) {
			new Thread(end, "run " + className).start();
		} else {
			end.run();
		}
	}

	/**
	 * Whether outputs are missing or out of date: a destination does not exist, or a source (of
	 * src, else of the project's sources; only Java sources if sourcesOnly) is newer than the newest
	 * destination (if strict, than the oldest one).
	 */
	public static boolean isBuildNeeded(Object unused1, String unused2, boolean unused3, Collection<? extends File> src,
			Collection<? extends File> dest, Project project, boolean unused7, boolean unused8, boolean sourcesOnly,
			boolean strict) {
		Collection<? extends File> sources = src != null ? src : project != null ? projectSources(project) : null;
		if (dest == null || dest.isEmpty()) {
			return true;
		}
		long oldest = Long.MAX_VALUE, newest = Long.MIN_VALUE;
		for (File f : dest) {
			if (!f.exists()) {
				return true;
			}
			oldest = Math.min(oldest, f.lastModified());
			newest = Math.max(newest, f.lastModified());
		}
		long limit = strict ? oldest : newest;
		if (sources != null) {
			for (File f : sources) {
				if ((!sourcesOnly || f.getName().endsWith(".java")) && f.lastModified() > limit) {
					return true;
				}
			}
		}
		return false;
	}

	/** True when none of the files is dated in the future; else the user is told and false returned. */
	public static boolean checkFutureDates(Collection<? extends File> files, String type, Component parent) {
		long now = System.currentTimeMillis() + 2000;
		List<String> future = new ArrayList<>();
		for (File f : files) {
			if (f.lastModified() > now) {
				future.add(f.getPath());
			}
		}
		if (future.isEmpty()) {
			return true;
		}
		tell(parent, "These " + type + " files are dated in the future:\n" + String.join("\n", future));
		return false;
	}

	/** Whether the workbench's project has sources newer than its classes (or no classes yet). */
	public static boolean isBuildRequired() {
		Project project = Workbench.getInstance() == null ? null : Workbench.getInstance().getProject();
		if (project == null) {
			return false;
		}
		List<File> classes = new ArrayList<>();
		Project.collectClassFiles(project.getProjectFile(), false, true, classes, new Object[2], project);
		List<File> sources = projectSources(project);
		return !sources.isEmpty() && isBuildNeeded(null, "", false, sources, classes, project, false, false, true, false);
	}

	/**
	 * Whether a build can run: the JDK's compiler is there and no program runs (a running one is
	 * ended if ask is true and the user agrees).
	 */
	public static boolean isBuildEnabled(boolean ask) {
		return ToolProvider.getSystemJavaCompiler() != null && (!isRunning() || ask && endRun(true));
	}

	/**
	 * Compiles the project's Java sources into its output directory (else beside the project file),
	 * in the background; then the listener gets exit value 0, or 1 after the user was shown the
	 * compiler's messages. Returns false if there is no project.
	 */
	public static boolean runBuild(int mode, Project project, BuildSupport building, String title, Component parent,
			PostExecListener listener) {
		if (project == null) {
			return false;
		}
		File projectDir = project.getProjectFile().getParentFile();
		File output = project.getDirectory(Project.OUTPUT_DIR) != null ? project.getDirectory(Project.OUTPUT_DIR) : projectDir;
		List<File> sources = projectSources(project);
		new Thread(() -> {
			boolean ok = true;
			if (!sources.isEmpty()) {
				output.mkdirs();
				CompileResult compiled = compile(sources, output, getCharset(projectDir));
				ok = compiled.isSuccess();
				if (!ok) {
					tell(parent, title + ": " + compiled.getMessages());
				}
			}
			if (listener != null) {
				listener.onPostExec(new PostExecData(ok ? 0 : 1, false, !ok));
			}
		}, "build " + project.getName()).start();
		return true;
	}

	/** The project's Java sources: its source-file entries and the .java files below its source directories. */
	private static List<File> projectSources(Project project) {
		List<File> sources = new ArrayList<>(project.getFilesOfKind(Project.SOURCE_FILE));
		for (File dir : project.getFilesOfKind(Project.SOURCE_DIR)) {
			Set<File> below = new LinkedHashSet<>();
			FileUtils.listFilesRecursively(dir, below);
			for (File f : below) {
				if (f.getName().endsWith(".java")) {
					sources.add(f);
				}
			}
		}
		return sources;
	}

	private static void tell(Component parent, String message) {
		if (GraphicsEnvironment.isHeadless()) {
			AppLogger.error(message);
		} else {
			Dialogs.showWarning(parent, message);
		}
	}

	/** Reads the port from the JDWP agent's first line. */
	static int parsePort(String line) throws IOException {
		Matcher m = LISTENING.matcher(line == null ? "" : line);
		if (!m.find()) {
			throw new IOException("JDWP agent did not start: " + line);
		}
		return Integer.parseInt(m.group(1));
	}

	/** Used by {@link RunResult} to read the agent's line before the pump starts. */
	static BufferedReader readerOf(Process p, Charset cs) {
		return new BufferedReader(new InputStreamReader(p.getInputStream(), cs));
	}

	static void waitOrEnd(Process p, int timeoutSeconds) throws InterruptedException {
		if (timeoutSeconds > 0 && !p.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
			p.destroy();
		}
		p.waitFor();
	}
}
