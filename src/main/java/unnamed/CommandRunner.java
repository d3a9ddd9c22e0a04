package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecData;

/**
 * Runs external commands as processes, one at a time: a command line (and optional commands
 * before and after it) in a working directory, with text fed to its input; the output goes to the
 * program's standard output, and the outcome to a {@link PostExecListener}.
 */
public class CommandRunner {

	private static final CommandRunner instance = new CommandRunner();

	private Process process;
	private boolean aborted;
	private boolean paused;
	/** Whether a run has passed the busy check and not yet finished its commands. */
	private boolean busy;
	private AppMode mode = AppMode.NONE;
	/** The project the last command ran for. */
	private static Project lastProject;
	private volatile OutputListener lineListener;
	private final StringBuilder pendingLine = new StringBuilder();
	private static final Map<String, Long> lastRuns = new HashMap<>();

	public static CommandRunner getInstance() {
		return instance;
	}

	/**
	 * Clears the way for a job that must not run beside a command: if one runs, the user is asked
	 * (message; action names the button that goes on with the job) unless force, and on going on
	 * the runner switches to the mode (an {@link AppMode} ordinal) and the command is ended.
	 * True when no command runs any more.
	 */
	public static boolean run(int mode, Component parent, String message, String action, boolean force) {
		if (!instance.isRunning()) {
			return true;
		}
		if (!force && Dialogs.showYesNo(parent, message, action)) {
			return false;
		}
		instance.switchTo(AppMode.values()[mode], parent);
		instance.stop();
		Process p;
		synchronized (instance) {
			p = instance.process;
		}
		try {
			p.waitFor(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return !instance.isRunning();
	}

	/**
	 * Runs commandLine (words split at blanks, "double quotes" keep blanks) in workingDir (if empty,
	 * the project's directory, else the current one); preCommand and postCommand, if not empty, run
	 * before and after it in the same way. input is written to the command's standard input in
	 * charset, and the output (standard output and error) read in charset. Unless background, the
	 * call waits for the end; then the listener, if any, gets the outcome.
	 */
	public ExitStatus run(String commandLine, String title, String description, String unused4, String option,
			String setting, String fileArgs, String scriptPath, String confPath, String unused10, Component parent,
			String workingDir, String unused13, String unused14, String unused15, String unused16, String unused17,
			String input, String preCommand, String postCommand, String parameters, int flags,
			PostExecListener listener, Object unused24, int priority, Object unused26, Object unused27,
			Charset charset, Project project, Object unused30, boolean background) {
		File dir = workingDir != null && !workingDir.isEmpty() ? new File(workingDir)
				: project != null ? project.getProjectFile().getParentFile() : null;
		Charset cs = charset == null ? Charset.defaultCharset() : charset;
		if (project != null) {
			lastProject = project;
		}
		Runnable job = () -> {
			ExitStatus status;
			try {
				status = runAll(dir, cs, input, new String[] { preCommand, commandLine, postCommand });
			} finally {
				synchronized (this) {
					busy = false;
				}
			}
			if (listener != null) {
				listener.onPostExec(new PostExecData(exitValue(), aborted, status == ExitStatus.FAILED));
			}
		};
		synchronized (this) {
			if (isRunning() || busy) {
				Dialogs.showWarning(parent, title + ": another command is still running.");
				return ExitStatus.FAILED;
			}
			busy = true;
			aborted = false;
		}
		if (background) {
			new Thread(job, title).start();
			return ExitStatus.SUCCESS;
		}
		job.run();
		return aborted ? ExitStatus.ABORTED : exitValue() == 0 ? ExitStatus.SUCCESS : ExitStatus.FAILED;
	}

	private ExitStatus runAll(File dir, Charset cs, String input, String[] commandLines) {
		for (int i = 0; i < commandLines.length; i++) {
			String line = commandLines[i];
			if (line == null || line.trim().isEmpty()) {
				continue;
			}
			try {
				if (runOne(dir, cs, i == 1 ? input : null, line) != 0 || aborted) {
					return ExitStatus.FAILED;
				}
			} catch (IOException e) {
				System.out.println(e.getMessage());
				return ExitStatus.FAILED;
			} catch (InterruptedException e) {
				stop();
				return ExitStatus.FAILED;
			}
		}
		return ExitStatus.SUCCESS;
	}

	private int runOne(File dir, Charset cs, String input, String commandLine) throws IOException, InterruptedException {
		Process p = new ProcessBuilder(split(commandLine)).directory(dir).redirectErrorStream(true).start();
		synchronized (this) {
			process = p;
		}
		Thread feeder = new Thread(() -> {
			try (Writer w = new OutputStreamWriter(p.getOutputStream(), cs)) {
				if (input != null) {
					w.write(input);
				}
			} catch (IOException e) {
				// the command ended without reading all of its input
			}
		}, "command input");
		feeder.start();
		try (Reader r = new InputStreamReader(p.getInputStream(), cs)) {
			char[] buf = new char[4096];
			for (int n; (n = r.read(buf)) >= 0;) {
				waitWhilePaused();
				emit(new String(buf, 0, n));
			}
		}
		emit(null);
		return p.waitFor();
	}

	/** Passes output on: to the line listener of the run, line by line (null: flush the rest), else to stdout. */
	private void emit(String text) {
		OutputListener listener = lineListener;
		if (listener == null) {
			if (text != null) {
				System.out.print(text);
			}
			return;
		}
		if (text == null) {
			if (pendingLine.length() > 0) {
				listener.processLine(pendingLine.toString());
			}
			pendingLine.setLength(0);
			return;
		}
		for (char c : text.toCharArray()) {
			if (c == '\n') {
				int end = pendingLine.length();
				listener.processLine(pendingLine.substring(0, end > 0 && pendingLine.charAt(end - 1) == '\r' ? end - 1 : end));
				pendingLine.setLength(0);
			} else {
				pendingLine.append(c);
			}
		}
	}

	/**
	 * Runs a tool's command: in defaultWorkDir (if empty, the directory of the active file at
	 * path), with inStr as its input, its output lines to output (if given). When order is given
	 * and the destinations are up to date with the sources, nothing runs (message2, if any, is
	 * shown). The toggle is highlighted while it runs; at the end the listener gets the outcome,
	 * and a successful run is recorded under toolName for {@link #isOutdated}.
	 */
	public static void execute(String cmd, ExecType type, String defaultWorkDir, String inStr, String toolName,
			String path, String message, HighlightableToggle toggle, Object unused9, Project project,
			PostExecListener listener, OutputListener output, String message2, DateTestType order,
			Collection<? extends File> src, Collection<? extends File> dest) {
		if (order != null && src != null && dest != null && !BuildSupport.isBuildNeeded(null, "", false, src, dest,
				project, false, false, order == DateTestType.SOURCES, order == DateTestType.STRICT)) {
			if (message2 != null && Workbench.getInstance() != null) {
				Workbench.showStatus(message2, null, 0);
			}
			if (listener != null) {
				listener.onPostExec(new PostExecData(0, false, false));
			}
			return;
		}
		String workDir = defaultWorkDir;
		if ((workDir == null || workDir.isEmpty()) && path != null) {
			workDir = new File(path).getAbsoluteFile().getParent();
		}
		String key = runKey(toolName, project);
		boolean[] ended = { false };
		PostExecListener end = data -> {
			ended[0] = true;
			instance.lineListener = null;
			if (toggle != null) {
				toggle.setHighlighted(false);
			}
			if (!data.wasAborted() && !data.hasErrors() && data.getExitValue() == 0) {
				synchronized (lastRuns) {
					lastRuns.put(key, System.currentTimeMillis());
				}
			}
			if (listener != null) {
				listener.onPostExec(data);
			}
		};
		if (toggle != null) {
			toggle.setHighlighted(true);
		}
		OutputListener previous = instance.lineListener;
		instance.lineListener = output;
		if (instance.run(cmd, toolName, message, null, "", "", "", "", "", "", Workbench.getInstance(), workDir, "", "", "",
				"", "", inStr, "", "", "", 0, end, null, 0, null, null, null, project, null,
				type == ExecType.BACKGROUND) == ExitStatus.FAILED && !ended[0]) {
			if (instance.lineListener == output) {
				instance.lineListener = previous;
			}
			if (toggle != null) {
				toggle.setHighlighted(false);
			}
			if (listener != null) {
				listener.onPostExec(new PostExecData(-1, false, true));
			}
		}
	}

	/** Whether the named tool has not run successfully since the project's files last changed. */
	public static boolean isOutdated(String commandName, Project project) {
		Long lastRun;
		synchronized (lastRuns) {
			lastRun = lastRuns.get(runKey(commandName, project));
		}
		if (lastRun == null) {
			return true;
		}
		if (project == null) {
			return false;
		}
		Set<File> files = new HashSet<>();
		files.add(project.getProjectFile());
		for (File f : project.getFilesOfKind(-1)) {
			if (f.isDirectory()) {
				FileUtils.listFilesRecursively(f, files);
			} else {
				files.add(f);
			}
		}
		for (File f : files) {
			if (f.lastModified() > lastRun) {
				return true;
			}
		}
		return false;
	}

	/** Whether a command can run on the files (names split at the path separator): none runs yet and all exist. */
	public static boolean prepare(ExecType type, String files) {
		if (instance.isRunning()) {
			return false;
		}
		if (files != null) {
			for (String name : files.split(File.pathSeparator)) {
				if (!name.trim().isEmpty() && !new File(name.trim()).exists()) {
					return false;
				}
			}
		}
		return true;
	}

	private static String runKey(String toolName, Project project) {
		return toolName + '\0' + (project == null ? "" : project.getProjectFile().getPath());
	}

	/** Splits a command line at blanks; a "double-quoted" part may hold blanks. */
	static List<String> split(String commandLine) {
		List<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false, any = false;
		for (char c : commandLine.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (any) {
					words.add(word.toString());
				}
				word.setLength(0);
				any = false;
			} else {
				word.append(c);
				any = true;
			}
		}
		if (any) {
			words.add(word.toString());
		}
		return words;
	}

	private synchronized void waitWhilePaused() throws InterruptedException {
		while (paused) {
			wait();
		}
	}

	private synchronized int exitValue() {
		return process == null || process.isAlive() ? -1 : process.exitValue();
	}

	/** Puts the runner in a mode; leaving a mode ends the command running in it. */
	public synchronized void switchTo(AppMode mode, Component source) {
		if (mode != this.mode) {
			stop();
			this.mode = mode;
		}
	}

	/** The project the last command ran for, or null: where files are looked for when the workbench has no project. */
	public static Project defaultProject() {
		return lastProject;
	}

	/** Whether a command is running. */
	public synchronized boolean isRunning() {
		return process != null && process.isAlive();
	}

	/** Ends the running command. */
	public synchronized void stop() {
		if (isRunning()) {
			aborted = true;
			paused = false;
			notifyAll();
			process.destroy();
		}
	}

	/** Holds back (or lets go on) the reading of the command's output. */
	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		notifyAll();
	}
}
