package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/** The application's main window. One instance exists; reach it through {@link #getInstance()}. */
public class Workbench extends JFrame {
	private static final int MAX_RECENT_FILES = 10;

	private static Workbench instance;
	private static boolean standalone;

	private final JLabel statusLabel = new JLabel(" ");
	private final Map<String, ActionListener> commands = new HashMap<>();
	private final Map<Component, String> windowTitles = new LinkedHashMap<>();
	private final Map<Object, Integer> hotKeys = new HashMap<>();
	private final List<File> openFiles = new ArrayList<>();
	private final DefaultListModel<File> recentFiles = new DefaultListModel<>();
	private File workingDirectory = new File(System.getProperty("user.dir"));
	private AppMode mode = AppMode.NONE;
	private Project project;
	private Component debugPanel;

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
		fileMenu.add(menuItem("Recent files...", e -> showRecentFiles()));
		fileMenu.add(menuItem("Directories...", e -> chooseRootDirectory()));
		fileMenu.add(menuItem("File browser...", e -> showFileBrowser()));
		fileMenu.add(menuItem("Archive viewer...", e -> new ZipViewerDialog(this).setVisible(true)));
		fileMenu.add(menuItem("Rename project file...", e -> { if (project != null) RenameFileDialog.show(this, project); }));
		fileMenu.addSeparator();
		fileMenu.add(menuItem("Exit", e -> dispose()));
		bar.add(fileMenu);
		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(menuItem("Startup wizard...", e -> StartupWizard.show(this, EnumSet.allOf(PageType.class), getTitle())));
		helpMenu.add(menuItem("Download update...", e -> downloadUpdate()));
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
		openFiles.removeIf(file -> !file.exists());
		getContentPane().revalidate();
		repaint();
	}

	/** Lays out the main window again from scratch. */
	public void reloadLayout() {
		pack();
		getContentPane().revalidate();
		repaint();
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

	/** The project opened last, or null. */
	public Project getProject() {
		return project;
	}

	/** The directory of the open project, or "" when none is open. */
	public String getProjectPath() {
		return project == null ? "" : project.getProjectFile().getParent();
	}

	/** Shows a debugger panel in the main window, in place of the one shown before; the workbench now debugs. */
	public void showDebugPanel(Component panel) {
		if (debugPanel != null)
			getContentPane().remove(debugPanel);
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

	/** The debug session has ended: the workbench leaves its debugging mode. */
	public static void debugSessionEnded() {
		Workbench workbench = getInstance();
		if (workbench.mode == AppMode.WORKBENCH)
			workbench.mode = AppMode.NONE;
	}

	public void registerWindow(String title, Component window, Object group) {
		windowTitles.put(window, title);
		if (!hotKeys.containsKey(group) && hotKeys.size() < 9)
			hotKeys.put(group, hotKeys.size() + 1);
	}

	public void unregisterWindow(Component window, Object group) {
		windowTitles.remove(window);
	}

	public void updateWindowTitle(String title, Component window, Object group) {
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
		if (select)
			showStatus(absolute.getPath(), null, 0);
		return true;
	}

	/** Takes a file out of the workbench's open files (it was deleted or moved). */
	public void closeFile(File file) {
		openFiles.remove(file.getAbsoluteFile());
	}

	/** Shows the file browser; a chosen file opens here. */
	private void showFileBrowser() {
		JDialog dialog = new JDialog(this, "File browser");
		FileChooserPanel2<List<Integer>> browser = new FileChooserPanel2<>(new FileSystemModel());
		browser.addFileOperationListener(new FileDropListener2(this));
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
}
