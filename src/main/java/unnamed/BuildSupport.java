package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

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
 * <p>
 * An instance is the source window of a file open in the workbench: its text, find and replace,
 * and the controls that run it.
 */
public class BuildSupport extends ViewerFrame {

	private static final Pattern LISTENING = Pattern.compile("Listening for transport dt_socket at address: (\\d+)");
	private static RunResult current;

	/** Whether a started program is still running. */
	public static synchronized boolean isRunning() {
		return current != null && current.process.isAlive();
	}

	/**
	 * Whether programs started from the debugger panel get a time limit (32 s): set the system
	 * property "debug.timeLimit" to true for that.
	 */
	public static boolean isRunTimeLimited() {
		return Boolean.getBoolean("debug.timeLimit");
	}

	/** What a debug launch from a dialog may change in the workbench: its project and open files. */
	public static SessionConfig saveState() {
		List<String> names = new ArrayList<>();
		for (File f : Workbench.getInstance().getOpenFiles()) {
			names.add(f.getPath());
		}
		return new SessionConfig(names, 0, null, Workbench.getInstance().getProject(), null);
	}

	/**
	 * Puts back what {@link #saveState} saved: the files that were open and were closed since are
	 * opened again (with reopen, all of them, brought to the front).
	 */
	public static void restoreState(Component parent, SessionConfig config, boolean reopen) {
		for (Object name : SessionConfig.getNames(config)) {
			File f = new File((String) name);
			if (reopen || !Workbench.contains(f)) {
				Workbench.getInstance().openFile(f, parent, false, reopen, false, false, true);
			}
		}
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
		return build(project, action, parent, listener);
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

	/** The component the help pages of the find dialog open over: the frame of the source window shown last. */
	static Component pageOwner;

	private final File file;
	private long loadedAt;
	/** The window's frame in the workbench's document area, once shown (also the viewer's internalFrame). */
	JInternalFrame frame;
	/** The file's text. */
	final SourceEditor editor = new SourceEditor();
	/** Finds and replaces in the text. */
	final TextSearch searchTarget = new TextSearch();
	final JButton runButton = new JButton("Run");
	/** Shows whether a run can start. */
	final JToggleButton runToggle = new JToggleButton("Ready");
	final JButton stopButton = new JButton("Stop");
	/** What the Run button starts. */
	final JComboBox<NamedItem> itemCombo = new JComboBox<>();
	/** The figures of the last run. */
	final ValueView valueView = new ValueView();
	/** Which run controls are enabled: 1 run, 2 stop. */
	int controlFlags;
	/** What a run starts, the settings it runs with and the project it belongs to. */
	File runTarget;
	Settings runSettings;
	Project runSource;
	/** Whether the popup menu was shown when the mouse was pressed (it then does not show again on release). */
	boolean popupShownOnPress;
	/** Where the focus goes from the text, and the focus cycle the window is. */
	Component focusTarget;
	Container focusCycleRoot;
	/** The text's host: passes its messages to the main window's status line. */
	final EditorCallbacks host = new FocusBridge(this);
	/** Hears the run controls; made when they are first used. */
	private ControlListener controls;
	private JPanel content;
	private RunResult running;

	private BuildSupport(File file) {
		this.file = file;
		this.loadedAt = file.lastModified();
		if (file.getName().endsWith(".java") || file.getName().endsWith(".class")) {
			runTarget = file;
			PlaybackControl.addListener(new PlaybackStateListener(this));
			runSettings = new EditorFeature();
			runSource = Project.projectOf(file);
			FileNameInfo name = new FileNameInfo(file.getPath(), null, null);
			String pkg = name.getPackageName();
			String stem = name.getBaseName();
			String className = pkg.isEmpty() ? stem : pkg + "." + stem;
			itemCombo.addItem(new NamedItem() {
				public String getLabel() {
					return className;
				}

				public String toString() {
					return className;
				}
			});
		}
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
		if (content != null) {
			editor.load();
		}
		FileEventDispatcher.fireFileRefreshed(file);
	}

	/**
	 * Opens the file in its source window in the workbench, with the caret on the line (from 1;
	 * below 1: where it was) and column (from 1), length characters from there selected. Returns
	 * the window, or null if the file can't be read.
	 */
	public static BuildSupport open(String path, int line, int flags, Component parent, int column, int length) {
		File file = new File(path).getAbsoluteFile();
		if (!Workbench.getInstance().openFile(file, parent, true, false, false, true, false)) {
			return null;
		}
		BuildSupport window;
		synchronized (BuildSupport.class) {
			window = openFiles.computeIfAbsent(file, BuildSupport::new);
		}
		window.show(true);
		if (line > 0) {
			window.editor.select(line - 1, Math.max(column - 1, 0), length);
		}
		return window;
	}

	@Override
	protected JComponent getMainComponent() {
		if (content == null) {
			JPanel controlsBar = new JPanel(new FlowLayout(FlowLayout.LEADING));
			controlsBar.add(itemCombo);
			controlsBar.add(runButton);
			controlsBar.add(stopButton);
			controlsBar.add(runToggle);
			controlsBar.add(valueView);
			runButton.addActionListener(e -> controls().onRun());
			stopButton.addActionListener(e -> controls().onStop());
			runToggle.setEnabled(false);
			content = new JPanel(new BorderLayout());
			content.add(controlsBar, BorderLayout.NORTH);
			content.add(new JScrollPane(editor), BorderLayout.CENTER);
			editor.addMouseListener(new MouseDragHandler(this));
			focusTarget = controlsBar;
			focusCycleRoot = content;
			editor.load();
			controlFlags = runTarget == null ? 0 : isRunning() ? 2 : 1;
			runButton.setEnabled((controlFlags & 1) != 0);
			runToggle.setSelected((controlFlags & 1) != 0);
			stopButton.setEnabled((controlFlags & 2) != 0);
		}
		return content;
	}

	/** Shows the window in the workbench and makes it the active one; focus: the text takes the keyboard focus. */
	public void show(boolean focus) {
		Workbench workbench = Workbench.getInstance();
		frame = workbench.windowCallbacks.findInternalFrame(this, true);
		internalFrame = frame;
		frame.setTitle(file.getName());
		setRegistered(true);
		workbench.windowCallbacks.attachWindow(null, this); // no tab-strip button: only the viewer is activated
		pageOwner = frame;
		if (focus) {
			editor.requestFocusInWindow();
		}
	}

	/** Saves the text before a run, if it was edited. */
	void beforeRun() {
		if (editor.edited && editor.save()) {
			loadedAt = file.lastModified();
		}
	}

	/** A run was started: the Stop control is on until it ends, then the run's figures show. */
	void afterRun() {
		RunResult run;
		synchronized (BuildSupport.class) {
			run = current;
		}
		if (run == null || run == running) {
			return;
		}
		running = run;
		controls().onFlagsChanged(2);
		Thread watch = new Thread(() -> {
			int exit;
			try {
				exit = run.waitFor();
			} catch (InterruptedException e) {
				return;
			}
			long lines = run.getOutput().chars().filter(c -> c == '\n').count();
			SwingUtilities.invokeLater(() -> {
				long[] old = valueView.values;
				long[] values = { exit, lines };
				boolean[] changed = { old == null || old[0] != exit, old == null || old[1] != lines };
				controls().onValuesChanged(values, changed);
				controls().onFlagsChanged(1);
			});
		}, "run watch");
		watch.setDaemon(true);
		watch.start();
	}

	/** Ends the window's run. */
	void stop() {
		if (running != null && running == current) {
			endRun(false);
		}
	}

	/** The listener of the run controls. */
	ControlListener controls() {
		if (controls == null) {
			controls = new ControlPanelListener(this);
		}
		return controls;
	}

	/** The run controls were switched (1 run, 2 stop): the window's title tells whether its program runs. */
	void applyControlFlags(int flags) {
		if (frame != null) {
			frame.setTitle(file.getName() + ((flags & 2) != 0 ? " (running)" : ""));
		}
	}

	/** Shows the figures of the current window's run (exit code, lines of output) in the status line. */
	static void publishValues(long[] values, boolean[] changed) {
		Workbench.showStatus("Exit code " + values[0] + ", " + values[1] + " lines of output", null, 0);
	}

	/** Shows the text's popup menu at a point of the text. */
	void showPopupAt(int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		popup.add("Cut").addActionListener(e -> editor.cut());
		popup.add("Copy").addActionListener(e -> editor.copy());
		popup.add("Paste").addActionListener(e -> editor.paste());
		popup.addSeparator();
		popup.add("Save").addActionListener(e -> {
			if (editor.save()) {
				loadedAt = file.lastModified();
			}
		});
		javax.swing.JMenuItem run = popup.add("Run");
		run.addActionListener(e -> controls().onRun());
		run.setEnabled((controlFlags & 1) != 0);
		popup.show(editor, x, y);
	}

	/**
	 * The patterns a find text stands for: the whole text, its words or its lines (format). A
	 * plain-text pattern has its regular-expression characters quoted when the mode is a regular
	 * expression search, so that TextSearch can read every pattern the same way.
	 */
	char[][] resolveSources(String text, OutputFormat format, DisplayMode mode) {
		String[] parts = format == OutputFormat.WORDS ? text.trim().split("\\s+")
				: format == OutputFormat.LINES ? text.split("\\R") : new String[] { text };
		List<char[]> patterns = new ArrayList<>();
		for (String part : parts) {
			if (!part.isEmpty()) {
				patterns.add(part.toCharArray());
			}
		}
		return patterns.toArray(new char[0][]);
	}

	/** The figures of the last run, as text. */
	static final class ValueView extends JLabel {
		long[] values;

		/** Shows the figures; the changed ones are marked with '*'. */
		void update(long[] newValues, boolean[] changed) {
			values = newValues.clone();
			StringBuilder sb = new StringBuilder();
			String[] names = { "exit ", "lines " };
			for (int i = 0; i < newValues.length; i++) {
				sb.append(i < names.length ? names[i] : "").append(newValues[i]).append(changed[i] ? "* " : " ");
			}
			setText(sb.toString().trim());
		}
	}

	/** The text of the window's file. */
	final class SourceEditor extends JTextArea {
		/** Whether the text was edited since it was read or saved. */
		boolean edited;

		SourceEditor() {
			super(25, 80);
			getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
				public void insertUpdate(javax.swing.event.DocumentEvent e) {
					edited = true;
				}

				public void removeUpdate(javax.swing.event.DocumentEvent e) {
					edited = true;
				}

				public void changedUpdate(javax.swing.event.DocumentEvent e) {
				}
			});
		}

		/** Reads the file (in the charset of its directory). */
		void load() {
			try {
				setText(new String(Files.readAllBytes(file.toPath()), getCharset(file.getParentFile())));
				setCaretPosition(0);
				edited = false;
			} catch (IOException e) {
				host.showMessage("Can't read " + file + ": " + e.getMessage());
			}
		}

		/** Writes the text to the file; false (after telling the user) if it can't. */
		boolean save() {
			try {
				Files.write(file.toPath(), getText().getBytes(getCharset(file.getParentFile())));
				edited = false;
				return true;
			} catch (IOException e) {
				tell(frame, "Can't save " + file + ": " + e.getMessage());
				return false;
			}
		}

		/** The arguments the file's program runs with (kept for its directory). */
		String getRunArguments() {
			return getRunArgs(file.getParentFile());
		}

		/** Selects length characters from a line and column (from 0). */
		void select(int line, int column, int length) {
			try {
				int start = Math.min(getLineStartOffset(Math.min(line, getLineCount() - 1)) + column,
						getDocument().getLength());
				select(start, Math.min(start + Math.max(length, 0), getDocument().getLength()));
			} catch (BadLocationException e) {
				// the line is in the text
			}
		}
	}

	/**
	 * Find and replace in the text. Flags: 1 backwards, 8 case ignored, 64 the patterns are regular
	 * expressions (0x10 and 0x20 tell what to do in folded text; this text has no folds). A match
	 * of any of the patterns counts.
	 */
	final class TextSearch {
		private String replacement;

		void setReplacement(char[] text, int length) {
			replacement = new String(text, 0, length);
		}

		/** Forgets the replacement and removes the marks of a find-all. */
		void resetSearch() {
			replacement = null;
			editor.getHighlighter().removeAllHighlights();
		}

		boolean isSearchable() {
			return content != null && editor.getDocument().getLength() > 0;
		}

		/** Selects the next (or previous) match from the selection; true if there is one. */
		boolean find(char[][] patterns, int[] lengths, OutputFormat format, int flags) {
			String text = editor.getText();
			boolean back = (flags & 1) != 0;
			int from = back ? editor.getSelectionStart() : editor.getSelectionEnd();
			int[] best = null;
			for (Matcher m : matchers(patterns, lengths, flags, text)) {
				if (back) {
					for (int at = 0; at < from && m.find(at) && m.end() <= from; at = m.start() + 1) {
						if (best == null || m.start() > best[0]) {
							best = new int[] { m.start(), m.end() };
						}
					}
				} else if (m.find(from) && (best == null || m.start() < best[0])) {
					best = new int[] { m.start(), m.end() };
				}
			}
			if (best == null) {
				editor.getToolkit().beep();
				return false;
			}
			editor.select(best[0], best[1]);
			return true;
		}

		/** Replaces the selection if it is a match, then finds the next one. */
		void replace(char[][] patterns, int[] lengths, char[] text, int length, OutputFormat format, int flags) {
			String selected = editor.getSelectedText();
			if (selected != null) {
				for (Matcher m : matchers(patterns, lengths, flags, selected)) {
					if (m.matches()) {
						editor.replaceSelection(new String(text, 0, length));
						break;
					}
				}
			}
			find(patterns, lengths, format, flags);
		}

		/** Replaces every match; false if there was none. */
		boolean replaceAll(char[][] patterns, int[] lengths, char[] text, int length, OutputFormat format,
				int flags) {
			String with = new String(text, 0, length);
			String before = editor.getText();
			String after = before;
			for (Matcher m : matchers(patterns, lengths, flags, after)) {
				after = m.reset(after).replaceAll(Matcher.quoteReplacement(with));
			}
			if (after.equals(before)) {
				return false;
			}
			editor.setText(after);
			return true;
		}

		/** Marks every match. */
		void findAll(char[][] patterns, int[] lengths, OutputFormat format, int flags) {
			editor.getHighlighter().removeAllHighlights();
			int count = 0;
			for (Matcher m : matchers(patterns, lengths, flags, editor.getText())) {
				while (m.find()) {
					try {
						editor.getHighlighter().addHighlight(m.start(), m.end(),
								DefaultHighlighter.DefaultPainter);
						count++;
					} catch (BadLocationException e) {
						// the match is in the text
					}
				}
			}
			host.showMessage(count + " found");
		}

		private List<Matcher> matchers(char[][] patterns, int[] lengths, int flags, String text) {
			List<Matcher> result = new ArrayList<>();
			for (int i = 0; i < patterns.length; i++) {
				String p = new String(patterns[i], 0, lengths[i]);
				int options = (flags & 8) != 0 ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
				result.add(Pattern.compile((flags & 64) != 0 ? p : Pattern.quote(p), options).matcher(text));
			}
			return result;
		}
	}

	/** The package of a Java source, else "". */
	public static String detectPackage(String path) {
		return path.endsWith(".java") ? Project.packageOf(new File(path)) : "";
	}

	/**
	 * The notes of a source or class file: each class compiled from it (its class file and
	 * those of its nested classes, beside it or among the project's class files) described as
	 * ClassFileParser does, one a line; "" when there are none.
	 */
	public static String readNotes(File file, Project project) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String base = dot < 0 ? name : name.substring(0, dot);
		Set<File> classFiles = new LinkedHashSet<>();
		List<File> candidates = new ArrayList<>();
		File[] siblings = file.getAbsoluteFile().getParentFile() == null ? null
				: file.getAbsoluteFile().getParentFile().listFiles();
		if (siblings != null) {
			candidates.addAll(Arrays.asList(siblings));
		}
		if (project != null) {
			candidates.addAll(project.getClassAndJarFiles());
		}
		for (File candidate : candidates) {
			String candidateName = candidate.getName();
			if (candidateName.equals(base + ".class") || candidateName.startsWith(base + "$")
					&& candidateName.endsWith(".class")) {
				classFiles.add(candidate.getAbsoluteFile());
			}
		}
		StringBuilder notes = new StringBuilder();
		for (File classFile : classFiles) {
			String comment = ClassFileParser.describe(classFile);
			if (comment.isEmpty()) {
				continue;
			}
			if (notes.length() != 0) {
				notes.append('\n');
			}
			notes.append(comment);
		}
		return notes.toString();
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
		String pkg = detectPackage(path);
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
		new Thread(() -> build(project, title, parent, listener), "build " + project.getName()).start();
		return true;
	}

	/** Compiles the project's sources as {@link #runBuild} does, in this thread; true if they compiled. */
	private static boolean build(Project project, String title, Component parent, PostExecListener listener) {
		File projectDir = project.getProjectFile().getParentFile();
		File output = project.getDirectory(Project.OUTPUT_DIR) != null ? project.getDirectory(Project.OUTPUT_DIR) : projectDir;
		List<File> sources = projectSources(project);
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
		return ok;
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
