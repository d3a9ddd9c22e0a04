package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/** The application's main window. One instance exists; reach it through {@link #getInstance()}. */
public class Workbench extends JFrame implements DebugSessionOwner {
	private static final int MAX_RECENT_FILES = 10;

	private static Workbench instance;
	private static boolean standalone;

	private final JLabel statusLabel = new JLabel(" ");
	private final Map<String, ActionListener> commands = new HashMap<>();
	private final Map<Object, String> windowTitles = new LinkedHashMap<>();
	private final Map<Object, Integer> hotKeys = new HashMap<>();
	private final List<File> openFiles = new ArrayList<>();
	private final DefaultListModel<File> recentFiles = new DefaultListModel<>();
	private File workingDirectory = new File(System.getProperty("user.dir"));
	private AppMode mode = AppMode.NONE;
	private Project project;
	private Component debugPanel;
	private ToolManager toolManager;

	/** The desktops of the document area, each under its tab strip; the selected one is shown. */
	final List<JDesktopPane> desktops = new ArrayList<>();
	int selectedDesktop;
	/** The desktop (index in desktops) each document window is on. */
	final Map<ButtonItem, Integer> windowIndices = new HashMap<>();
	/** Where each document window was last placed on its desktop. */
	final Map<ButtonItem, Rectangle> windowPlacements = new HashMap<>();
	private final List<InternalWindowEntry> windowEntries = new ArrayList<>();
	private final Map<ViewerFrame, JInternalFrame> viewerFrames = new HashMap<>();
	private final JPanel documentArea = new JPanel(new CardLayout());
	private ViewerFrame activeViewer;
	/** The desktop that files open on. */
	JDesktopPane openContext;
	final FileOpener fileOpener = new FileOpener();
	/** The window of the file shown last, or null. */
	FileView lineView;
	final FileList fileList = new FileList();
	private FileChooserPanel2<List<Integer>> fileBrowser;
	private BookmarkManager bookmarks;
	/** The open files, in a tree beside the document area. */
	final JTree selectionView = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("Open files")));
	/** Whether the tree selects the file shown last: a menu item, and a button that follows it. */
	final JCheckBoxMenuItem selectionState = new JCheckBoxMenuItem("Select the shown file", true);
	JToggleButton selectionToggle = new JToggleButton("Follow", true);
	private final SelectionHandler selectionSync = new SelectionSyncListener(this);
	/** How viewer windows are placed in, and removed from, the document area. */
	final WindowCallbacks windowCallbacks = new DocumentWindowManager(this);
	/** Saves, opens and refreshes the files of the document area. */
	final FileEventCallback fileEvents = new FileLoadCallback(this);

	/** The dialog that lists the recently opened files. */
	JDialog listDialog;

	/** Starts the application: creates the main window and shows it. */
	public static void main(String[] args) {
		standalone = true;
		SwingUtilities.invokeLater(() -> new Workbench().setVisible(true));
	}

	public Workbench() {
		super("Workbench");
		instance = this;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setJMenuBar(createMenuBar());
		getContentPane().add(statusLabel, BorderLayout.SOUTH);
		selectDesktop(addDesktop());
		getContentPane().add(documentArea, BorderLayout.CENTER);
		selectionView.addMouseListener(new TreeClickHandler(this, selectionView));
		selectionState.addActionListener(e -> selectionSync.syncSelection());
		selectionToggle.addActionListener(e -> {
			selectionState.setSelected(selectionToggle.isSelected());
			selectionSync.syncSelection();
		});
		JPanel filesPanel = new JPanel(new BorderLayout());
		filesPanel.add(selectionToggle, BorderLayout.NORTH);
		filesPanel.add(new JScrollPane(selectionView), BorderLayout.CENTER);
		getContentPane().add(filesPanel, BorderLayout.WEST);
		setPreferredSize(new Dimension(640, 480));
		pack();
		setLocationRelativeTo(null);
	}

	public static Workbench getInstance() {
		return instance;
	}

	/** True when the application was started through {@link #main}, not embedded in another program. */
	public static boolean isStandalone() {
		return standalone;
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(menuItem("Open...", e -> showOpenDialog()));
		fileMenu.add(menuItem("Save as...", e -> showSaveDialog()));
		fileMenu.add(menuItem("Recent files...", e -> showRecentFiles()));
		fileMenu.add(menuItem("Directories...", e -> chooseRootDirectory()));
		fileMenu.add(menuItem("File browser...", e -> showFileBrowser()));
		fileMenu.add(menuItem("Archive viewer...", e -> new ZipViewerDialog(this).setVisible(true)));
		fileMenu.add(menuItem("New project...", e -> showProjectWizard()));
		fileMenu.add(menuItem("Choose project...", e -> chooseProject()));
		fileMenu.add(menuItem("Export project as archive...", e -> { if (project != null) new ItemPanel(this, project.getProjectFile().getParentFile(), project).setVisible(true); }));
		fileMenu.add(menuItem("Rename project file...", e -> { if (project != null) RenameFileDialog.show(this, project); }));
		fileMenu.add(menuItem("Environment...", e -> { SettingsDialog d = new SettingsDialog(); SettingsDialog.restoreControlsOf(d); d.setVisible(true); }));
		fileMenu.add(menuItem("Print options...", e -> new PrintOptionsDialog(Settings.getInstance(), this).setVisible(true)));
		fileMenu.add(menuItem("Appearance...", e -> new AppearanceSettingsPanel(Settings.getInstance(), this).setVisible(true)));
		fileMenu.addSeparator();
		fileMenu.add(menuItem("Exit", e -> dispose()));
		bar.add(fileMenu);
		JMenu runMenu = new JMenu("Run");
		runMenu.add(menuItem("Run...", e -> launchChosenFile(EnumSet.noneOf(CompileOption.class))));
		runMenu.add(menuItem("Debug...", e -> launchChosenFile(EnumSet.of(CompileOption.DEBUG))));
		runMenu.add(menuItem("Debugger...", e -> showDebugPanel(new DebugPanel())));
		runMenu.add(menuItem("Interactions...", e -> showDebugPanel(new ToolPanel("Interactions", this::dispatchAction))));
		bar.add(runMenu);
		JMenu viewMenu = new JMenu("View");
		viewMenu.add(selectionState);
		viewMenu.add(menuItem("Find and replace...", e -> showFindDialog()));
		viewMenu.add(menuItem("Output of the last run...", e -> showRunOutput()));
		viewMenu.add(menuItem("Viewer icon size...", e -> new HistoryDialog().showWithText(String.valueOf(solsavo.AutosizedIcon.getSize()))));
		viewMenu.add(menuItem("Export icons...", e -> IconExporter.showExportDialog()));
		bar.add(viewMenu);
		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(menuItem("Startup wizard...", e -> StartupWizard.show(this, EnumSet.allOf(PageType.class), getTitle())));
		helpMenu.add(menuItem("Download update...", e -> downloadUpdate()));
		helpMenu.add(menuItem("Regex tester...", e -> new RegexTesterDialog(this).setVisible(true)));
		bar.add(helpMenu);
		return bar;
	}

	private JMenuItem menuItem(String label, ActionListener action) {
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(label);
		item.addActionListener(this::dispatchAction);
		commands.put(label, action);
		return item;
	}

	/** Shows the file dialog; the file chosen in it opens here. Returns the dialog's chooser. */
	FileChooser showOpenDialog() {
		FileChooser picker = new FileChooser(DialogType.OPEN, this);
		picker.prepareDialog();
		picker.setCurrentDirectory(workingDirectory);
		picker.addActionListener(e -> {
			File chosen = picker.getSelectedFile();
			if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) && chosen != null
					&& openFile(LinkResolver.resolve(chosen), picker.getDialog(), true, true, true, true, false))
				picker.setDialogVisible(false);
		});
		picker.setDialogVisible(true);
		return picker;
	}

	/**
	 * Shows the file dialog to save the text of the file shown last under a name chosen in it; the
	 * saved file opens here. Returns the dialog's chooser, or null if no file is shown.
	 */
	FileChooser showSaveDialog() {
		FileView view = lineView;
		if (view == null || view.isClosed()) {
			showStatus("No file is shown.", null, 3000);
			return null;
		}
		FileChooser picker = new FileChooser(DialogType.SAVE, this);
		picker.prepareDialog();
		picker.setSelectedFile(view.file);
		picker.addActionListener(e -> {
			File chosen = picker.getSelectedFile();
			if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) && chosen != null
					&& fileEvents.confirmAndSave(view.getTitle(), chosen, true, true, true))
				picker.setDialogVisible(false);
		});
		picker.setDialogVisible(true);
		return picker;
	}

	private void chooseRootDirectory() {
		JFileChooser chooser = new JFileChooser(DirectoryManager.getRootDir());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
				&& DirectoryManager.setRootDir(chooser.getSelectedFile().getAbsolutePath(), this))
			showStatus("Directory: " + DirectoryManager.getBaseDir(), null, 0);
	}

	private void downloadUpdate() {
		String version = JOptionPane.showInputDialog(this, "Version to download:");
		if (version == null || version.isEmpty())
			return;
		try {
			new Version(version);
		} catch (VersionException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		String error = DownloadUpdater.downloadUpdate(version, false, false);
		if (error != null)
			JOptionPane.showMessageDialog(this, error, getTitle(), JOptionPane.WARNING_MESSAGE);
	}

	/** Runs the main-window command that the event names. */
	public void dispatchAction(ActionEvent event) {
		ActionListener action = commands.get(event.getActionCommand());
		if (action != null)
			action.actionPerformed(event);
		else
			showStatus("Unknown command: " + event.getActionCommand(), null, 0);
	}

	/** Runs a menu command given by name, as if chosen in the main window's menus. */
	public static void handleMenuCommand(String command, Component source) {
		getInstance().dispatchAction(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
	}

	/** Shows a message in the status line; a delay above 0 (ms) clears it again after that time. */
	public static void showStatus(String message, Object source, int delay) {
		Workbench workbench = getInstance();
		workbench.statusLabel.setText(message == null || message.isEmpty() ? " " : message);
		if (delay > 0) {
			javax.swing.Timer timer = new javax.swing.Timer(delay, e -> {
				if (workbench.statusLabel.getText().equals(message))
					workbench.statusLabel.setText(" ");
			});
			timer.setRepeats(false);
			timer.start();
		}
	}

	/** An editor told the main window that its content or state changed. */
	public static void handleEditorEvent(EditorEvent event) {
		getInstance().refresh();
	}

	/** Brings the main window's views up to date with the files and windows they show. */
	public void refresh() {
		for (File file : new ArrayList<>(openFiles))
			if (!file.exists())
				closeFile(file);
		getContentPane().revalidate();
		repaint();
	}

	/** Lays out the main window again from scratch. */
	public void reloadLayout() {
		pack();
		getContentPane().revalidate();
		repaint();
	}

	/** The find and replace dialog of the source windows, made when first shown. */
	private InputDialog findDialog;

	/** Shows the find and replace dialog for the active source window. */
	private void showFindDialog() {
		if (!(activeViewer instanceof BuildSupport)) {
			showStatus("No source window is active.", null, 3000);
			return;
		}
		BuildSupport window = (BuildSupport) activeViewer;
		String title = window.frame != null ? window.frame.getTitle() : null;
		if (findDialog == null)
			findDialog = new InputDialog(this, title, new EditCommandHandler(window));
		else {
			findDialog.setListener(new EditCommandHandler(window));
			findDialog.updateTitle(title);
		}
		findDialog.showDialogAt(window.frame != null ? window.frame : this);
	}

	/** The page that views are printed on; set up with {@link #openPrintDialog()}. */
	private java.awt.print.PageFormat pageFormat;

	/** Lets the user set up the page that views are printed on. */
	public void openPrintDialog() {
		java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
		pageFormat = job.pageDialog(pageFormat != null ? pageFormat : job.defaultPage());
	}

	/** Prints the text view of the panel as the format says. */
	public void print(EditTarget target, PrintFormat format) {
		target.getEditorModel().printText(format,
				pageFormat != null ? pageFormat : java.awt.print.PrinterJob.getPrinterJob().defaultPage());
	}

	/** A run in an external process failed. */
	public void reportFailure() {
		showStatus("The run failed.", null, 0);
		getToolkit().beep();
	}

	/** Opens the help page of a topic in the browser. */
	public static void showHelp(String topic, Component parent) {
		File page = new File(new File(installDirectory(), "help"), topic + ".html");
		try {
			if (page.exists() && Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(page.toURI());
				return;
			}
		} catch (IOException | UnsupportedOperationException e) {
			// fall through to the message
		}
		JOptionPane.showMessageDialog(parent, "No help is installed for: " + topic, "Help",
				JOptionPane.INFORMATION_MESSAGE);
	}

	public static UIManager.LookAndFeelInfo[] getLookAndFeels() {
		return UIManager.getInstalledLookAndFeels();
	}

	public String getLookAndFeelClassName() {
		return UIManager.getLookAndFeel().getClass().getName();
	}

	/**
	 * Switches all windows to a look-and-feel. Returns its name, or null (after telling the user)
	 * if it can't be installed.
	 */
	public String applyLookAndFeel(String className, String name, Component parent) {
		try {
			UIManager.setLookAndFeel(className);
		} catch (ReflectiveOperationException | javax.swing.UnsupportedLookAndFeelException e) {
			JOptionPane.showMessageDialog(parent, "Can't switch to " + name + ": " + e, getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return null;
		}
		for (Window window : Window.getWindows())
			SwingUtilities.updateComponentTreeUI(window);
		return name;
	}

	/** The listener hears each change of the look-and-feel. */
	public void addLookAndFeelListener(PropertyChangeListener listener) {
		UIManager.addPropertyChangeListener(e -> {
			if ("lookAndFeel".equals(e.getPropertyName()))
				listener.propertyChange(e);
		});
	}

	/** The user's bookmarks of files, which the windows list in their menus. */
	public BookmarkManager getBookmarks() {
		if (bookmarks == null)
			bookmarks = new BookmarkManager(new FileSystemModel().getFileSystem(), "Bookmark", "File",
					workingDirectory.getPath(), FileSelectionType.URL);
		return bookmarks;
	}

	/**
	 * Runs a source window's program: the class of target (a source or class file) with the
	 * charset of the settings and the project's output directory; args are split at blanks.
	 */
	public void startRun(File target, Settings settings, Project project, BuildSupport window, String args) {
		String path = target.getPath();
		FileNameInfo name = new FileNameInfo(path, null, null);
		String stem = name.getBaseName();
		String pkg = name.getPackageName();
		Charset charset = settings == null ? null : Settings.getDefaultCharset();
		RunResult run = BuildSupport.run(path, pkg.isEmpty() ? stem : pkg + "." + stem, 3, 0, charset, project, null, window, args,
				window.frame, null, EnumSet.noneOf(BuildFlag.class));
		if (run == null)
			reportFailure();
		else {
			lastRun = run;
			lastRunTarget = target;
			lastRunProject = project;
		}
	}

	/** The last program started from a source window, what it ran, and its project. */
	private RunResult lastRun;
	private File lastRunTarget;
	private Project lastRunProject;

	/** Shows the output of the last run in a console, where its error lines lead to their files. */
	private void showRunOutput() {
		if (lastRun == null) {
			showStatus("Nothing has run yet.", null, 3000);
			return;
		}
		ConsolePanel console = new ConsolePanel("Output");
		console.setSource(lastRunTarget, lastRunTarget.getName(), lastRunProject, lastRunTarget.getAbsoluteFile().getParentFile(), null);
		console.appendText(lastRun.getOutput(), Settings.getDefaultCharset(), ConsolePanel.FLAG_LINE_END);
		console.commitLine();
		JDialog dialog = new JDialog(this, "Output of " + lastRunTarget.getName(), false);
		dialog.getContentPane().add(console);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/** A source window's run state changed: its controls follow whether a program runs. */
	public static void refreshPlayback(BuildSupport window) {
		updatePlaybackState(window, BuildSupport.isRunning() ? 2 : 1, true);
	}

	/** Switches a source window's run controls (1 run, 2 stop); unless silent, the status line tells. */
	public static void updatePlaybackState(BuildSupport window, int state, boolean silent) {
		window.controls().onFlagsChanged(state);
		if (!silent)
			showStatus((state & 2) != 0 ? "Running" : "Ready", null, 2000);
	}

	/** The project opened last, or null. */
	public Project getProject() {
		return project;
	}

	/** Makes and keeps up to date the menus and tool bar parts that the document windows share. */
	public ToolManager getToolManager() {
		if (toolManager == null)
			toolManager = new ToolManager();
		return toolManager;
	}

	/** The package of the open project's main source, which prefixes its files' names ("" when none). */
	public String getRootOptions() {
		File root = project == null ? null : project.getRootFile();
		return root == null ? "" : Project.packageOf(root);
	}

	/** The directory of the open project, or "" when none is open. */
	public String getProjectPath() {
		return project == null ? "" : project.getProjectFile().getParent();
	}

	/** Shows a debugger panel in the main window, in place of the one shown before; the workbench now debugs. */
	public void showDebugPanel(Component panel) {
		getContentPane().remove(debugPanel != null ? debugPanel : documentArea);
		debugPanel = panel;
		mode = AppMode.WORKBENCH;
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().revalidate();
		repaint();
	}

	public AppMode getMode() {
		return mode;
	}

	/** True while a modal dialog of the workbench waits for the user (the debugger should not refresh then). */
	public boolean isBusy() {
		for (Window window : getOwnedWindows())
			if (window instanceof java.awt.Dialog && ((java.awt.Dialog) window).isModal() && window.isShowing())
				return true;
		return false;
	}

	/** The session being debugged, or null. */
	DebugSession currentSession;

	/** Runs or debugs a program (a class or Java source file) that the user chooses. */
	private void launchChosenFile(EnumSet<CompileOption> options) {
		JFileChooser chooser = new JFileChooser(workingDirectory);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			LaunchSupport.launch(project, null, chooser.getSelectedFile(), this, null, options, null, 0);
	}

	/**
	 * Debugs the program of a debug run: a session on its VM goes to the debugger panel shown (it
	 * starts the session); with no panel shown the program just runs.
	 */
	public void startDebugging(RunResult run) {
		DebugSession session = new DebugSession(run.getVirtualMachine(), run);
		session.addStateListener(new DebugDoneAdapter(this));
		setDebugSession(session);
		if (debugPanel instanceof DebugSessionOwner)
			((DebugSessionOwner) debugPanel).setDebugSession(session);
		else
			session.start();
	}

	/** The workbench debugs the session now; null: the session ended. */
	@Override
	public void setDebugSession(DebugSession session) {
		currentSession = session;
		if (session == null)
			debugSessionEnded();
		else
			mode = AppMode.WORKBENCH;
	}

	/** The file shown last and its caret line (from 1), or null if no file is shown. */
	public FileSelection getCaretLine() {
		if (lineView == null || lineView.isClosed())
			return null;
		try {
			return new FileSelection(lineView.file,
					lineView.textArea.getLineOfOffset(lineView.textArea.getCaretPosition()) + 1);
		} catch (BadLocationException e) {
			return null;
		}
	}

	/** A program of the debug session was compiled: its errors are shown, and the line given goes first. */
	void handleCompilation(CompileResult result, boolean newlineSent, boolean ctrlDown, int line) {
		if (result.isSuccess()) {
			showStatus("Compiled.", this, 0);
			return;
		}
		if (lineView != null && line > 0)
			lineView.selectLine(line - 1, false, true, !newlineSent);
		Dialogs.showMessage(this, "Compile", result.getMessages());
	}

	/** A program of the debug session ran: its output is shown (in a window unless ctrlDown). */
	void handleResult(RunResult result, boolean newlineSent, boolean ctrlDown, int line) {
		if (ctrlDown)
			showStatus(result.getOutput(), this, 0);
		else
			Dialogs.showMessage(this, "Output", result.getOutput());
	}

	/** The session being debugged, or null. */
	public DebugSession getSession() {
		return currentSession;
	}

	/** The files open in the workbench. */
	public List<File> getOpenFiles() {
		return new ArrayList<>(openFiles);
	}

	/** Where the JDK's sources are: its lib/src directory, with a trailing separator. */
	public String getSourceDirectory() {
		return new File(System.getProperty("java.home"), "lib" + File.separator + "src").getPath() + File.separator;
	}

	/**
	 * The path of the source file (fileName) of a class in the project: looked for below the
	 * project's directory, and if withRoots below its entries too. Null if it isn't there.
	 */
	public static String findSource(Project project, boolean withRoots, String className, String fileName) {
		if (project == null || fileName == null)
			return null;
		int dot = className.lastIndexOf('.');
		String path = (dot < 0 ? "" : className.substring(0, dot).replace('.', File.separatorChar) + File.separator)
				+ fileName;
		List<File> roots = new ArrayList<>();
		roots.add(project.getProjectFile().getAbsoluteFile().getParentFile());
		if (withRoots)
			roots.addAll(project.getRootFiles(1));
		for (File root : roots) {
			for (File candidate : new File[] { new File(root, path), new File(root, fileName) })
				if (candidate.isFile())
					return candidate.getPath();
		}
		return null;
	}

	/** Starts a class's main method under the debugger: its class file is looked for in the project, else the working directory. */
	public void launch(DebugLaunch launch) {
		List<File> classFiles = new ArrayList<>();
		if (project != null)
			Project.collectClassFiles(project.getProjectFile(), false, false, classFiles, new Object[2], project);
		File classFile = new File(workingDirectory, launch.getClassName().replace('.', File.separatorChar) + ".class");
		for (File f : classFiles) {
			String name = ClassFileParser.readClassName(f, null, null, null, false);
			if (name != null && name.replace('/', '.').equals(launch.getClassName()))
				classFile = f;
		}
		RunResult run = BuildSupport.debug(classFile.getPath(), launch.getClassName(), 3, 0, null, project, null, null,
				launch.getCommandLine(), launch.getParent(), null, EnumSet.of(BuildFlag.CHECKED));
		if (run != null)
			startDebugging(run);
	}

	/** The debug session has ended: the workbench leaves its debugging mode. */
	public static void debugSessionEnded() {
		Workbench workbench = getInstance();
		if (workbench.mode == AppMode.WORKBENCH)
			workbench.mode = AppMode.NONE;
	}

	public void registerWindow(String title, Object window, Object group) {
		windowTitles.put(window, title);
		if (!hotKeys.containsKey(group) && hotKeys.size() < 9)
			hotKeys.put(group, hotKeys.size() + 1);
	}

	public void unregisterWindow(Object window, Object group) {
		windowTitles.remove(window);
	}

	public void updateWindowTitle(String title, Object window, Object group) {
		if (windowTitles.containsKey(window))
			windowTitles.put(window, title);
	}

	/** The number key (1-9) that brings up the windows of a group, or 0 if it has none. */
	public int getHotKey(Object group) {
		Integer key = hotKeys.get(group);
		return key == null ? 0 : key;
	}

	/** The titles of the registered windows, for a Window menu. */
	public static Object[] getWindowMenuItems() {
		return getInstance().windowTitles.values().toArray();
	}

	/** The paths of the recently opened files, newest first, for a menu. */
	public static Object[] getRecentFileItems() {
		DefaultListModel<File> files = getInstance().recentFiles;
		Object[] items = new Object[files.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = files.get(i).getPath();
		return items;
	}

	public File getWorkingDirectory() {
		return workingDirectory;
	}

	/** Shows the directory of a file in the system's file manager. */
	public void openFileLocation(File file) {
		File dir = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
		try {
			Desktop.getDesktop().open(dir);
		} catch (IOException | UnsupportedOperationException | IllegalArgumentException e) {
			showStatus("Can't show " + dir + ": " + e.getMessage(), null, 0);
		}
	}

	/** Whether the file is open in the workbench. */
	public static boolean contains(File file) {
		return getInstance().openFiles.contains(file.getAbsoluteFile());
	}

	/**
	 * Opens a file in the workbench. Returns false (after telling the user unless silent) if it
	 * can't be read.
	 */
	public boolean openFile(File file, Component parent, boolean addToRecent, boolean select, boolean setDirectory,
			boolean showErrors, boolean silent) {
		File absolute = file.getAbsoluteFile();
		if (!absolute.isFile() || !absolute.canRead()) {
			if (showErrors && !silent)
				JOptionPane.showMessageDialog(parent, "Can't read " + absolute, getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (Project.isProjectFile(absolute)) {
			Project opened = Project.open(absolute);
			if (opened == null) {
				if (showErrors && !silent)
					JOptionPane.showMessageDialog(parent, "Not a project: " + absolute, getTitle(), JOptionPane.WARNING_MESSAGE);
				return false;
			}
			project = opened;
		}
		if (!openFiles.contains(absolute))
			openFiles.add(absolute);
		if (fileNode(absolute) == null) {
			DefaultTreeModel model = (DefaultTreeModel) selectionView.getModel();
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
			model.insertNodeInto(new DefaultMutableTreeNode(absolute), root, root.getChildCount());
			selectionView.expandPath(new TreePath(root));
		}
		int recentIndex = recentFiles.indexOf(absolute);
		if (addToRecent && recentIndex != 0) {
			if (recentIndex > 0)
				recentFiles.remove(recentIndex);
			recentFiles.add(0, absolute);
			if (recentFiles.size() > MAX_RECENT_FILES)
				recentFiles.remove(MAX_RECENT_FILES);
		}
		if (setDirectory)
			workingDirectory = absolute.getParentFile();
		if (!Project.isProjectFile(absolute) && (select || fileOpener.findView(absolute) != null))
			fileOpener.open(absolute, openContext, -1, null, null, 0, -1, 0);
		if (select)
			showStatus(absolute.getPath(), null, 0);
		return true;
	}

	/** Takes a file out of the workbench's open files (it was deleted or moved). */
	public void closeFile(File file) {
		openFiles.remove(file.getAbsoluteFile());
		DefaultMutableTreeNode node = fileNode(file.getAbsoluteFile());
		if (node != null)
			((DefaultTreeModel) selectionView.getModel()).removeNodeFromParent(node);
	}

	/** Shows the new-project wizard; the project made opens here. */
	private void showProjectWizard() {
		ProjectWizardDialog wizard = new ProjectWizardDialog(this, workingDirectory, true);
		wizard.setModal(true);
		wizard.pack();
		wizard.setLocationRelativeTo(this);
		wizard.setVisible(true);
		wizard.dispose();
	}

	/**
	 * Lets the user choose the project of the file shown last; it becomes the workbench's project
	 * and, if the dialog's box is checked, the file is added to it.
	 */
	private void chooseProject() {
		File shown = lineView != null && !lineView.isClosed() ? lineView.file : null;
		if (shown == null) {
			showStatus("Show a file to choose its project.", null, 0);
			return;
		}
		RecentFileDialog dialog = new RecentFileDialog(this, shown, Settings.getDefaultCharset());
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		Project chosen = dialog.getChosenEntry();
		if (chosen == null)
			return;
		openFile(chosen.getProjectFile(), this, true, false, false, true, false);
		if (dialog.isChecked() && !chosen.isUnder(shown))
			chosen.addFile(shown, true, true);
	}

	/** Shows the file browser; a chosen file opens here. */
	private void showFileBrowser() {
		JDialog dialog = new JDialog(this, "File browser");
		FileChooserPanel2<List<Integer>> browser = new FileChooserPanel2<>(new FileSystemModel());
		browser.addFileOperationListener(new FileDropListener2(this));
		fileBrowser = browser;
		dialog.getContentPane().add(browser);
		dialog.setSize(360, 480);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/** Opens files chosen in a file browser. */
	public void openFiles(File[] files) {
		for (File file : files)
			openFile(file, this, true, true, true, true, false);
	}

	/** The context menu of files chosen in a file browser. */
	public void showFilePopup(File[] files, Component invoker, int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JMenuItem("Open")).addActionListener(e -> openFiles(files));
		if (files.length == 1)
			popup.add(new JMenuItem("Show location")).addActionListener(e -> openFileLocation(files[0]));
		popup.add(new JMenuItem("Delete...")).addActionListener(e -> TrashHelper.trashFiles(files, invoker, this,
				new ProjectCallback() {
					@Override
					public void addToProject(Project changed, List<File> deleted) {
						changed.refresh();
					}

					@Override
					public void addProject(Project deleted) {
						if (deleted == project)
							project = null;
					}
				}));
		popup.show(invoker, x, y);
	}

	private void showRecentFiles() {
		if (listDialog == null) {
			listDialog = new JDialog(this, "Recent files");
			JList<File> list = new JList<>(recentFiles);
			ToggleButton stayUp = new ToggleButton("Stays open after a double-click", "Closes after a double-click",
					IconFactory.getIcon(IconType.PIN), IconFactory.getIcon(IconType.PIN_OFF), "Stay open", false);
			list.addMouseListener(new ListDoubleClickCloser(this, list, stayUp));
			JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
			top.add(stayUp);
			listDialog.getContentPane().add(top, BorderLayout.NORTH);
			listDialog.getContentPane().add(new JScrollPane(list));
			listDialog.setSize(400, 300);
			listDialog.setLocationRelativeTo(this);
		}
		listDialog.setVisible(true);
	}

	/** Opens the file at a row of the recent-files list; true if it was opened. */
	boolean openListEntry(int row) {
		if (row < 0 || row >= recentFiles.size())
			return false;
		return openFile(recentFiles.get(row), listDialog, true, true, true, true, false);
	}

	/**
	 * Where an update must be installed by hand: null if this installation can update itself,
	 * else the installation directory (not writable by this user).
	 */
	public String getUpdateLocation() {
		File dir = installDirectory();
		return dir.canWrite() ? null : dir.getAbsolutePath();
	}

	/** Ends the program so that a started installer can replace its files. */
	public void exitForUpdate() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
		System.exit(0);
	}

	private static File installDirectory() {
		try {
			File code = new File(Workbench.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return code.isFile() ? code.getParentFile() : code;
		} catch (URISyntaxException | SecurityException | NullPointerException e) {
			return new File(System.getProperty("user.dir"));
		}
	}

	/** Adds a desktop under its own tab strip to the document area; returns its index. */
	int addDesktop() {
		InternalWindowEntry entry = new InternalWindowEntry();
		entry.desktop = new JDesktopPane();
		entry.document = new ButtonPanel();
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(entry.document, BorderLayout.NORTH);
		panel.add(entry.desktop, BorderLayout.CENTER);
		entry.component = panel;
		desktops.add(entry.desktop);
		windowEntries.add(entry);
		documentArea.add(panel, String.valueOf(desktops.size() - 1));
		return desktops.size() - 1;
	}

	/** Shows a desktop of the document area; files open on it from now on. */
	void selectDesktop(int index) {
		selectedDesktop = index;
		openContext = desktops.get(index);
		((CardLayout) documentArea.getLayout()).show(documentArea, String.valueOf(index));
	}

	/** The desktop and tab strip a document window is on, or null if it is on none. */
	InternalWindowEntry getWindowEntry(ButtonItem item) {
		Integer index = windowIndices.get(item);
		return index == null || index < 0 || index >= windowEntries.size() ? null : windowEntries.get(index);
	}

	/**
	 * Makes the window of the item the active one: shows its desktop and marks its button in the
	 * tab strip (adding the button if the strip has none for it yet).
	 */
	void activateButton(ButtonItem item) {
		InternalWindowEntry entry = getWindowEntry(item);
		if (entry == null)
			return;
		selectDesktop(windowEntries.indexOf(entry));
		boolean found = false;
		for (Component c : entry.document.getComponents()) {
			if (c instanceof ToolbarButton2) {
				boolean mine = ToolbarButton2.getItem((ToolbarButton2) c) == item;
				((ToolbarButton2) c).setSelectedFlag(mine);
				found |= mine;
			}
		}
		if (!found) {
			ToolbarButton2 button = new ToolbarButton2(entry.document, item, entry.document);
			button.setSelectedFlag(true);
			entry.document.add(button);
		}
		JInternalFrame selected = entry.desktop.getSelectedFrame();
		if (selected != null)
			windowPlacements.put(item, selected.getBounds());
		entry.document.revalidate();
		entry.document.repaint();
	}

	/** Makes a viewer the active one (null: none is), its window the selected one on its desktop. */
	void setActiveViewer(ViewerFrame viewer) {
		if (activeViewer == viewer)
			return;
		if (activeViewer != null)
			activeViewer.onDeactivate();
		activeViewer = viewer;
		if (viewer == null)
			return;
		viewer.onActivate();
		JInternalFrame frame = viewerFrames.get(viewer);
		if (frame != null && !frame.isClosed()) {
			try {
				frame.setSelected(true);
			} catch (java.beans.PropertyVetoException e) {
				// the frame keeps its state
			}
		}
	}

	/** The window that shows a viewer on the selected desktop; made there if create is set, else null if it has none. */
	JInternalFrame getInternalFrame(ViewerFrame viewer, boolean create) {
		JInternalFrame frame = viewerFrames.get(viewer);
		if ((frame == null || frame.isClosed()) && create) {
			frame = new JInternalFrame("", true, true, true, true);
			frame.getContentPane().add(viewer.getMainComponent());
			frame.pack();
			desktops.get(selectedDesktop).add(frame);
			frame.setVisible(true);
			viewerFrames.put(viewer, frame);
		}
		return frame == null || frame.isClosed() ? null : frame;
	}

	/** Saves the text of the open file window titled name to a file; false if not saved. */
	boolean saveFile(File file, String name, boolean confirmReplace, boolean showErrors) {
		FileView view = null;
		for (JInternalFrame frame : openContext.getAllFrames())
			if (frame instanceof FileView && frame.getTitle().equals(name))
				view = (FileView) frame;
		if (view == null)
			return false;
		if (confirmReplace && file.exists() && !file.equals(view.file) && JOptionPane.showConfirmDialog(this,
				"Replace " + file + "?", getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return false;
		try {
			Files.write(file.toPath(), view.textArea.getText().getBytes(view.charset));
			// another window of the file shows what it holds now (opening the file again keeps a window's text)
			FileView target = fileOpener.findView(file.getAbsoluteFile());
			if (target != null && target != view)
				target.setText(view.textArea.getText());
			return true;
		} catch (IOException e) {
			if (showErrors)
				JOptionPane.showMessageDialog(this, "Can't save " + file + ": " + e.getMessage(), getTitle(),
						JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}

	/** The files the file browser lists changed: open files that changed on disk are read again. */
	void filesChanged(FileEntry[] entries) {
		for (FileEntry entry : entries) {
			BuildSupport handle = BuildSupport.forFile(FileEntry.getFile(entry));
			if (handle != null && handle.isModified())
				handle.refresh();
		}
		refresh();
	}

	/**
	 * Opens a file that a run's result names, at a line (from 0). Unless keepOpen, the window of
	 * the file shown before closes; silent: no message if it can't be read.
	 */
	void openFromResult(String fileName, boolean keepOpen, boolean silent, int line) {
		FileView previous = lineView;
		File file = new File(fileName);
		if (!file.isAbsolute())
			file = new File(workingDirectory, fileName);
		if (!openFile(file, this, true, true, false, !silent, silent) || lineView == null)
			return;
		lineView.selectLine(line, false, true, true);
		if (!keepOpen && previous != null && previous != lineView)
			previous.dispose();
	}

	/** The tree node of an open file, or null. */
	private DefaultMutableTreeNode fileNode(File file) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectionView.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			if (file.equals(node.getUserObject()))
				return node;
		}
		return null;
	}

	/** Shows the file of a path of the open-files tree (null or the root: nothing). */
	void activatePath(TreePath path) {
		if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode))
			return;
		Object file = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (file instanceof File)
			openFile((File) file, this, true, true, false, true, false);
	}

	/** A press in the open-files tree: the status line shows the path of the file under it. */
	void handlePress(int x, int y) {
		TreePath path = selectionView.getPathForLocation(x, y);
		Object node = path == null ? null : path.getLastPathComponent();
		if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() instanceof File)
			showStatus(((File) ((DefaultMutableTreeNode) node).getUserObject()).getPath(), null, 0);
	}

	/** The files the file browser lists. */
	final class FileList {
		FileEntry[] getEntries() {
			if (fileBrowser == null)
				return new FileEntry[0];
			FileEntry[] entries = new FileEntry[fileBrowser.listModel.size()];
			fileBrowser.listModel.copyInto(entries);
			return entries;
		}
	}

	/** Shows files in windows of the document area. */
	final class FileOpener {
		/** The window of an open file, or null. */
		FileView findView(File file) {
			for (JDesktopPane desktop : desktops)
				for (JInternalFrame frame : desktop.getAllFrames())
					if (frame instanceof FileView && ((FileView) frame).file.equals(file))
						return (FileView) frame;
			return null;
		}

		/**
		 * Shows a file on a desktop (in its window there if it has one) and selects the range from
		 * startLine:startColumn to endLine:endColumn (lines and columns from 0; startLine below 0:
		 * none). The text is the file's content, or null to read it in the charset (null: the
		 * default one).
		 */
		void open(File file, JDesktopPane desktop, int startLine, String text, String charset, int startColumn,
				int endLine, int endColumn) {
			Charset cs = charset == null ? Settings.getDefaultCharset() : Charset.forName(charset);
			FileView view = findView(file);
			if (text == null && view == null) {
				try {
					text = new String(Files.readAllBytes(file.toPath()), cs);
				} catch (IOException e) {
					showStatus("Can't read " + file + ": " + e.getMessage(), null, 0);
					return;
				}
			}
			if (view == null) {
				view = new FileView(file, cs);
				desktop.add(view);
				view.setVisible(true);
			}
			if (text != null)
				view.setText(text);
			if (startLine >= 0)
				view.select(startLine, startColumn, endLine, endColumn);
			try {
				view.setSelected(true);
			} catch (java.beans.PropertyVetoException e) {
				// stays unselected
			}
			lineView = view;
			DefaultMutableTreeNode node = fileNode(file.getAbsoluteFile());
			if (node != null && selectionState.isSelected())
				selectionView.setSelectionPath(new TreePath(node.getPath()));
		}
	}

	/** An open file's text in a window of the document area. */
	static final class FileView extends JInternalFrame {
		final File file;
		final Charset charset;
		final JTextArea textArea = new JTextArea();

		FileView(File file, Charset charset) {
			super(file.getName(), true, true, true, true);
			this.file = file;
			this.charset = charset;
			getContentPane().add(new JScrollPane(textArea));
			setSize(480, 360);
		}

		void setText(String text) {
			int caret = Math.min(textArea.getCaretPosition(), text.length());
			textArea.setText(text);
			textArea.setCaretPosition(caret);
		}

		/** Selects the range between two line:column positions (from 0; columns clipped to their lines). */
		void select(int startLine, int startColumn, int endLine, int endColumn) {
			int start = offsetOf(startLine, startColumn);
			int end = endLine < startLine ? start : offsetOf(endLine, endColumn);
			textArea.select(start, Math.max(start, end));
		}

		/**
		 * Selects a line (from 0): extend, from the selection's start; center, scrolled to the
		 * middle of the view; focus, the text takes the keyboard focus.
		 */
		void selectLine(int line, boolean extend, boolean center, boolean focus) {
			int start = offsetOf(line, 0);
			int end = offsetOf(line + 1, 0);
			textArea.select(extend ? Math.min(textArea.getSelectionStart(), start) : start, end);
			if (center) {
				try {
					Rectangle r = textArea.modelToView(start);
					if (r != null) {
						Rectangle visible = textArea.getVisibleRect();
						r.y -= (visible.height - r.height) / 2;
						r.height = visible.height;
						textArea.scrollRectToVisible(r);
					}
				} catch (BadLocationException e) {
					// the line is in the text
				}
			}
			if (focus)
				textArea.requestFocusInWindow();
		}

		/** Reads the file again if it still exists, keeping the selection. */
		void refresh() {
			if (!file.isFile())
				return;
			int start = textArea.getSelectionStart();
			int end = textArea.getSelectionEnd();
			try {
				textArea.setText(new String(Files.readAllBytes(file.toPath()), charset));
			} catch (IOException e) {
				return;
			}
			int length = textArea.getDocument().getLength();
			textArea.select(Math.min(start, length), Math.min(end, length));
		}

		private int offsetOf(int line, int column) {
			int lines = textArea.getLineCount();
			if (line >= lines)
				return textArea.getDocument().getLength();
			try {
				int lineStart = textArea.getLineStartOffset(Math.max(line, 0));
				int lineEnd = textArea.getLineEndOffset(Math.max(line, 0));
				return Math.min(lineStart + Math.max(column, 0), line + 1 < lines ? lineEnd - 1 : lineEnd);
			} catch (BadLocationException e) {
				return 0;
			}
		}
	}
}
