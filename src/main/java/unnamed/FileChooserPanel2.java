package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import nativ.NativeException;
import nativ.NativeLookup;

// Panel component providing a file chooser interface with navigation
// tools, directory listing, and bookmarks — wrapping FileChooserView.
public class FileChooserPanel2<T> extends FormPanel implements WeightedComponent {
	public static final int MODE_OPEN = 0;
	public static final int MODE_SAVE = 1;
	public static final int MODE_FOLDER = 2;
	public static final int MODE_CUSTOM = 3;
	private static File startDirectory = null;
	private static final int MAX_HISTORY = 20;
	private static File homeDirectory;
	private static Rectangle emptyRect;
	private String debugLog = "";
	FileChooserView<T> fileSystem;
	private File currentFile;
	DefaultListModel<FileEntry> listModel;
	JList<FileEntry> fileList;
	private JComboBox<String> pathBox;
	private JPopupMenu popupMenu;
	private JButton upButton;
	private JButton backButton;
	private JButton forwardButton;
	private java.util.List<File> roots;
	private FileFilter currentFilter;
	private java.util.List<FileOperationListener> listeners;
	private JComboBox<FileFilter> filterBox;
	private JScrollPane scrollPane;
	private boolean updatingPathBox;
	private ExtensionFileFilter customFilter;
	private BookmarkManager bookmarks;
	private java.util.List<File> history;
	private int historyIndex;
	private boolean showHidden;
	private boolean updatingRoots;
	private boolean updatingMenu;
	private ActionListener actionHandler;
	private FileEntryComparator entrySorter;
	File pendingFile;
	private static final String[] strings;

	static {
		// Decodes the string table, then initializes the remaining static fields
		String[] decoded = new String[61];
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunkLength = '\u0004';
		int index = -1;
		outer: while (true) {
			int key = 126;
			index++;
			String chunk = encoded.substring(index, index + chunkLength);
			int phase = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = encoded.charAt(index);
							break;
						}
						strings = decoded;
						homeDirectory = new File(System.getProperty(strings[52]));
						emptyRect = new Rectangle(0, 0, 1, 1);
						break outer;
					default:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = encoded.charAt(index);
							continue outer;
						}
						encoded = "";
						length = ""
								.length();
						chunkLength = '\u0006';
						index = -1;
						break;
				}
				key = 36;
				index++;
				chunk = encoded.substring(index, index + chunkLength);
				phase = 0;
			}
		}
	}

	// Builds the full file chooser panel layout with all sub-components
	public FileChooserPanel2(FileChooserView<T> view) {
		super(0.5D);
		this.listeners = new ArrayList<>();
		this.customFilter = new ExtensionFileFilter("");
		this.history = new ArrayList<>();
		this.actionHandler = event -> {
			if (event.getSource() == this.pathBox) {
				if (this.updatingMenu || this.updatingRoots || !event.getActionCommand().equals(strings[28])) {
					return;
				}
				if (this.updatingPathBox) {
					return;
				}
				int selectedIndex = this.pathBox.getSelectedIndex();
				if (selectedIndex >= 0) {
					selectRoot(this.pathBox.getSelectedIndex());
				} else {
					String selected = ComboUtil.getSelectedText(this.pathBox);
					loadDirectory(new File(selected), true, false, false, true);
				}
			} else {
				String actionCommand = event.getActionCommand();
				if (event.getSource() instanceof JMenuItem && !actionCommand.startsWith(strings[22])) {
					loadDirectory(new File(actionCommand), true, false, false, true);
				} else {
					if (actionCommand.equals(strings[23])) {
						if (this.currentFile == null) {
							return;
						}
						File parentDirectory = this.fileSystem.getParentDirectory(this.currentFile);
						if (parentDirectory != null) {
							loadDirectory(parentDirectory, false, false, true, true);
						}
					} else if (actionCommand.equals(strings[18])) {
						this.fileSystem.refresh();
						reloadCurrent();
					} else if (actionCommand.equals(strings[11])) {
						createNewFolder();
					} else if (actionCommand.equals(strings[53])) {
						goBack();
					} else if (actionCommand.equals(strings[33])) {
						goForward();
					} else if (actionCommand.equals(strings[14])) {
						this.bookmarks.edit(this);
					} else if (actionCommand.equals(strings[19])) {
						if (this.currentFile == null) {
							return;
						}
						this.bookmarks.add(this, this.currentFile.getName(), this.currentFile.getAbsolutePath());
					}
				}
			}
		};
		this.entrySorter = new FileEntryComparator(this);
		this.fileSystem = view;
		FileChooserSource fileSystem = this.fileSystem.getFileSystem();
		this.bookmarks = new BookmarkManager(fileSystem, strings[26], strings[5],
			strings[13], FileSelectionType.DIRECTORY);
		this.filterBox = new AdaptiveComboBox<FileFilter>(strings[38]);
		this.filterBox.setMaximumRowCount(10);
		add(this.filterBox, 1162);
		this.filterBox.setEditable(true);
		for (FileFilter fileFilter : this.fileSystem.getFileFilters()) {
			this.filterBox.addItem(fileFilter);
		}
		this.filterBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		this.filterBox.addItemListener(event -> {
			if (event.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			Object selectedItem = ComboUtil.getSelectedItem((JComboBox<?>) event.getSource());
			if (this.currentFilter != null && this.currentFilter.toString().equals(selectedItem.toString())) {
				return;
			}
			if (selectedItem instanceof FileFilter) {
				this.currentFilter = (FileFilter) selectedItem;
			} else {
				String str = (String) selectedItem;
				int itemCount = this.filterBox.getItemCount();
				boolean found = false;
				for (int i = 0; i < itemCount; i++) {
					FileFilter itemAt = this.filterBox.getItemAt(i);
					if (itemAt.toString().equals(str)) {
						this.currentFilter = itemAt;
						found = true;
						break;
					}
				}
				if (!found) {
					this.customFilter.setPattern(str);
					this.currentFilter = this.customFilter;
				}
			}
			reloadCurrent();
		});
		AdaptiveComboBox adaptiveComboBox = new AdaptiveComboBox(strings[41]);
		adaptiveComboBox.addItem(strings[4]);
		adaptiveComboBox.addItem(strings[45]);
		adaptiveComboBox.addItem(strings[21]);
		adaptiveComboBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		add(adaptiveComboBox, 34187);
		adaptiveComboBox.addItemListener(event -> {
			if (event.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			this.entrySorter.setSortMode(((JComboBox) event.getSource()).getSelectedIndex());
			reloadCurrent();
		});
		ToolBar createWindowToolbar = WindowActions.createWindowToolbar();
		createWindowToolbar.setFloatable(false);
		this.backButton = new ToolbarButton(strings[3], strings[3], IconFactory.getIcon(IconType.BACK));
		this.forwardButton = new ToolbarButton(strings[17], strings[17], IconFactory.getIcon(IconType.FORWARD));
		this.upButton = new ToolbarButton(strings[46], strings[43], IconFactory.getIcon(IconType.UP_FOLDER));
		JButton toolbarButton = new ToolbarButton(strings[36], strings[50], IconFactory.getIcon(IconType.BOOKMARKS_MENU));
		createWindowToolbar.addButtons(new AbstractButton[] { this.backButton, this.forwardButton, this.upButton,
			new ToolbarButton(strings[49], strings[49], IconFactory.getIcon(IconType.REFRESH)),
			new ToolbarButton(strings[37], strings[12], IconFactory.getIcon(IconType.NEW_FOLDER)),
			toolbarButton }, this.actionHandler);
		this.popupMenu = new PopupMenu<String>(strings[40], this.actionHandler);
		toolbarButton.addActionListener(event -> {
			Component component = (Component) event.getSource();
			Dimension size = component.getSize();
			this.popupMenu.show(component, 0, size.height);
		});
		add(createWindowToolbar, 1419);
		this.pathBox = new AdaptiveComboBox<String>(strings[56]);
		this.pathBox.setEditable(true);
		add(this.pathBox, 34187);
		this.listModel = new DefaultListModel<>();
		this.fileList = new TruncatedTipList(this.listModel, strings[9]);
		this.fileList.addKeyListener(new FileListKeyHandler(this));
		this.fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.fileList.setCellRenderer(new FileCellRenderer(this));
		ListProvider<File> selectionSupplier = () -> {
			java.util.List<File> files = new ArrayList<>();
			for (Object obj : this.fileList.getSelectedValuesList()) {
				FileEntry entry = (FileEntry) obj;
				files.add(FileEntry.getFile(entry));
			}
			return files;
		};
		new FileDragSource(this.fileList, selectionSupplier);
		this.pathBox.addActionListener(this.actionHandler);
		updateRoots();
		boolean startFailed = false;
		if (startDirectory != null) {
			startFailed = !loadDirectory(startDirectory, false, false, false, true);
			this.debugLog += strings[8] + startDirectory + strings[1] + startFailed + "\n";
		}
		if (startDirectory == null || startFailed) {
			loadDirectory(new File(getDefaultDirectory()), true, false, false, true);
		}
		this.debugLog += strings[31];
		FileListSelectionAdapter fileListSelectionAdapter = new FileListSelectionAdapter(this);
		this.fileList.addMouseListener(fileListSelectionAdapter);
		ListEnterKeyAdapter listEnterKeyAdapter = new ListEnterKeyAdapter(this);
		this.fileList.addKeyListener(listEnterKeyAdapter);
		this.scrollPane = new JScrollPane(this.fileList);
		add(this.scrollPane, 1511);
		this.scrollPane.setPreferredSize(new Dimension(0, 0));
		this.scrollPane.setMinimumSize(new Dimension(0, 0));
		finishLayout();
		setBookmarkMenuItems(this.bookmarks.getBookmarks());
		this.bookmarks.addListener(bookmarks -> {
			setBookmarkMenuItems(bookmarks);
			return;
		});
	}

	// Compares two file names using natural number sorting (e.g. 2 < 10)
	public static int compareNatural(String str, String str2) {
		int i = 0;
		int i2 = 0;
		while (i < str.length() && i2 < str2.length()) {
			char charAt = str.charAt(i);
			char charAt2 = str2.charAt(i2);
			boolean z = charAt == '.';
			boolean z2 = charAt2 == '.';
			if (z != z2) {
				return charAt == '.' ? -1 : 1;
			}
			if (Character.isWhitespace(charAt) != Character.isWhitespace(charAt2)) {
				return Character.isWhitespace(charAt) ? -1 : 1;
			}
			if (Character.isDigit(charAt) || Character.isDigit(charAt2)) {
				if (Character.isDigit(charAt) != Character.isDigit(charAt2)) {
					return Character.isDigit(charAt) ? -1 : 1;
				}
				int i3 = i + 1;
				while (i3 < str.length() && Character.isDigit(str.charAt(i3))) {
					i3++;
				}
				int i4 = i2 + 1;
				while (i4 < str2.length() && Character.isDigit(str2.charAt(i4))) {
					i4++;
				}
				while (i < i3 && Character.digit(str.charAt(i), 10) == 0) {
					i++;
				}
				while (i2 < i4 && Character.digit(str2.charAt(i2), 10) == 0) {
					i2++;
				}
				if (i3 - i != i4 - i2) {
					return i3 - i < i4 - i2 ? -1 : 1;
				}
				while (i < i3) {
					char charAt3 = str.charAt(i);
					char charAt4 = str2.charAt(i2);
					i++;
					i2++;
					if (charAt3 != charAt4 && Character.digit(charAt3,
							10) != Character.digit(charAt4, 10)) {
						return Character.digit(charAt3,
							10) < Character.digit(charAt4,
								10) ? -1 : 1;
					}
				}
			} else {
				if (Character.toLowerCase(charAt) != Character.toLowerCase(charAt2)) {
					return Character.toLowerCase(charAt) < Character.toLowerCase(charAt2) ? -1 : 1;
				}
				i++;
				i2++;
			}
		}
		int length = str.length() - i;
		int length2 = str2.length() - i2;
		if (length == length2) {
			return str.compareTo(str2);
		}
		return length < length2 ? -1 : 1;
	}

	// Sets the starting directory to be used when the chooser opens
	public static void setStartDirectory(String str) {
		startDirectory = new File(str);
	}

	// Checks whether two files denote the same path and are of the same class; two nulls count as equal
	private static boolean isSameFile(File file, File file2) {
		if ((file == null) != (file2 == null)) {
			return false;
		}
		if (file == null) {
			return true;
		}
		if (!FileUtils.sameFile(file, file2)) {
			return false;
		}
		return file.getClass().equals(file2.getClass());
	}

	// Checks whether two files are equal and of the same class; two nulls count as equal
	private static boolean equalFiles(File file, File file2) {
		if ((file == null) != (file2 == null)) {
			return false;
		}
		if (file == null) {
			return true;
		}
		if (!file.equals(file2)) {
			return false;
		}
		return file.getClass().equals(file2.getClass());
	}

	// Registers a listener to receive file operation events
	public void addFileOperationListener(FileOperationListener fileOperationListener) {
		this.listeners.add(fileOperationListener);
	}

	// Navigates back one entry in the directory history
	public void goBack() {
		if (this.historyIndex <= 1) {
			return;
		}
		this.historyIndex--;
		loadDirectory(this.history.get(this.historyIndex - 1), true, false, false, false);
	}

	// Loads and displays the contents of the specified directory
	public void navigateTo(File file) {
		loadDirectory(file, false, false, true, true);
	}

	// Navigates forward one entry in the directory history
	public void goForward() {
		if (this.historyIndex >= this.history.size()) {
			return;
		}
		this.historyIndex++;
		loadDirectory(this.history.get(this.historyIndex - 1), true, false, false, false);
	}

	// Returns the bookmarks of the bookmark manager as a string
	public String getBookmarkTitle() {
		return this.bookmarks.getBookmarksString();
	}

	// Returns the file or directory currently being displayed
	public File getCurrentFile() {
		return this.currentFile;
	}

	// Returns the currently active file filter
	public FileFilter getCurrentFilter() {
		return this.currentFilter;
	}

	// Returns all available file filters from the file system view
	public java.util.List<FileFilter> getFileFilters() {
		return this.fileSystem.getFileFilters();
	}

	// Returns the weight of this panel
	@Override
	public double getWeight() {
		return 0.5D;
	}

	// Returns the minimum size with zero width to allow narrow layouts
	@Override
	public Dimension getMinimumSize() {
		Dimension minimumSize = super.getMinimumSize();
		minimumSize.width = 0;
		return minimumSize;
	}

	// Returns the full preferred size including the complete file list height
	@Override
	public Dimension getFullPreferredSize() {
		Dimension preferredSize = getPreferredSize();
		int size = this.listModel.getSize();
		if (size > 0) {
			preferredSize.height += this.fileList.indexToLocation(size - 1).y;
			Rectangle cellBounds = this.fileList.getCellBounds(size - 1, size - 1);
			preferredSize.height = (int) (preferredSize.height + cellBounds.getHeight());
		}
		Insets insets = this.scrollPane.getInsets();
		preferredSize.height += insets.top + insets.bottom + 2;
		return preferredSize;
	}

	// Returns a formatted display path for the current directory
	public String getDisplayPath() {
		if (this.currentFile == null) {
			return null;
		}
		if (!AccessUtil.getKind(this.currentFile).equals(strings[34])) {
			boolean isFloppyDrive = this.fileSystem.isFloppyDrive(this.currentFile);
			File file = this.currentFile;
			String absolutePath = file.getAbsolutePath();
			String descriptionText = this.fileSystem.getDescriptionText(absolutePath);
			if (!absolutePath.equals(descriptionText)) {
				return descriptionText;
			}
			java.util.List linkedList = new ArrayList();
			int i = 0;
			Set hashSet = new HashSet(this.fileSystem.getRoots());
			while (file != null) {
				linkedList.add(this.fileSystem.getDisplayString(file));
				if (hashSet.contains(file)) {
					break;
				}
				i++;
				if (isFloppyDrive && i > 20) {
					return this.currentFile.getPath();
				}
				if (!isFloppyDrive && i > 30) {
					return this.currentFile.getPath();
				}
				file = this.fileSystem.getParentDirectory(file);
			}
			Collections.reverse(linkedList);
			return strings[35] + Codec.join(linkedList);
		}
		return this.fileSystem.getDescriptionText(this.currentFile.getPath());
	}

	// Returns the maximum weight
	@Override
	public double getMaxWeight() {
		return 1.0D;
	}

	// Returns false since this panel does not paint its own background
	@Override
	public boolean isOpaque() {
		return false;
	}

	// Returns whether hidden files are currently visible
	public boolean isShowHidden() {
		return this.showHidden;
	}

	// Refreshes the file system view and reloads the current directory
	public void reload() {
		this.fileSystem.refresh();
		reloadCurrent();
	}

	// Reloads the list, or refreshes the entry of the second file, when the first file is the current directory
	public void onFileRenamed(File file, File file2) {
		if (this.currentFile == null) {
			throw new InternalError(strings[58] + this.debugLog + strings[48]
				+ (this.roots == null ? strings[39] : Integer.valueOf(this.roots.size())));
		}
		File normalized = FileUtils.canonicalFile(file);
		if (this.currentFile.equals(file) || FileUtils.canonicalFile(this.currentFile).equals(normalized)) {
			int indexOfFile = indexOfFile(file2);
			if (indexOfFile < 0) {
				reload();
			} else {
				repaintItem(indexOfFile);
			}
		}
	}

	// Reloads the list when the given directory matches the current one
	public void reloadIfMatches(File file) {
		if (this.currentFile == null) {
			throw new InternalError(strings[58] + this.debugLog);
		}
		File normalized = FileUtils.canonicalFile(file);
		if (!FileUtils.sameFile(this.currentFile, file)
				&& !FileUtils.sameFile(FileUtils.canonicalFile(this.currentFile), normalized)) {
			return;
		}
		reload();
	}

	// Reloads the list when the given directory is the current one
	public void reloadIfCurrent(File file) {
		if (this.currentFile == null) {
			throw new InternalError(strings[58] + this.debugLog + strings[48]
				+ (this.roots == null ? strings[39] : Integer.valueOf(this.roots.size())));
		}
		File normalized = FileUtils.canonicalFile(file);
		if (!this.currentFile.equals(file) && !FileUtils.canonicalFile(this.currentFile).equals(normalized)) {
			return;
		}
		reload();
	}

	// Refreshes and repaints the entry of the second file when the first file is the current directory
	public void refreshEntry(File file, File file2) {
		if (this.currentFile == null) {
			throw new InternalError(strings[58] + this.debugLog + strings[48]
				+ (this.roots == null ? strings[39] : Integer.valueOf(this.roots.size())));
		}
		File normalized = FileUtils.canonicalFile(file);
		if (this.currentFile.equals(file) || FileUtils.canonicalFile(this.currentFile).equals(normalized)) {
			int indexOfFile = indexOfFile(file2);
			if (indexOfFile >= 0) {
				repaintItem(indexOfFile);
				this.fileList.repaint(this.fileList.getCellBounds(indexOfFile, indexOfFile));
			}
		}
	}

	// Reloads the list when the first file is the current directory and the second file is listed
	public void reloadIfListed(File file, File file2) {
		if (this.currentFile == null) {
			throw new InternalError(strings[29] + this.debugLog + strings[10]
				+ (this.roots == null ? strings[27] : Integer.valueOf(this.roots.size())));
		}
		File normalized = FileUtils.canonicalFile(file);
		if (this.currentFile.equals(file) || FileUtils.canonicalFile(this.currentFile).equals(normalized)) {
			int indexOfFile = indexOfFile(file2);
			if (indexOfFile >= 0) {
				reload();
			}
		}
	}

	// Unregisters a file operation listener
	public void removeFileOperationListener(FileOperationListener fileOperationListener) {
		this.listeners.remove(fileOperationListener);
	}

	// Scrolls the file list to make the given file visible
	public void scrollToFile(File file) {
		int indexOfFile = indexOfFile(file);
		if (indexOfFile < 0) {
			return;
		}
		this.fileList.ensureIndexIsVisible(indexOfFile);
	}

	// Sets or clears the highlighted file in the list
	public void setHighlightedFile(File file) {
		if (!isShowing()) {
			this.pendingFile = file;
			return;
		}
		if (this.pendingFile == null && file == null) {
			return;
		}
		if (this.pendingFile != null && this.pendingFile.equals(file)) {
			return;
		}
		if (this.pendingFile != null) {
			int indexOfFile = indexOfFile(this.pendingFile);
			if (indexOfFile >= 0) {
				repaintItem(indexOfFile);
				this.fileList.repaint(this.fileList.getCellBounds(indexOfFile, indexOfFile));
			}
		}
		this.pendingFile = file;
		if (this.pendingFile != null) {
			int indexOfFile2 = indexOfFile(this.pendingFile);
			if (indexOfFile2 >= 0) {
				repaintItem(indexOfFile2);
				this.fileList.repaint(this.fileList.getCellBounds(indexOfFile2, indexOfFile2));
			}
		}
	}

	// Loads the given bookmark string as the new bookmark list
	public void addBookmark(String str) {
		this.bookmarks.load(str);
	}

	// Replaces the bookmarks with the given paths, each named after its file name
	public void setBookmarks(String[] strArr) {
		String[] strArr2 = new String[strArr.length * 2];
		Set hashSet = new HashSet(strArr.length);
		for (int i = 0; i < strArr.length; i++) {
			String name = new File(strArr[i]).getName();
			String str = name;
			for (int i2 = 2; hashSet.contains(name); i2++) {
				name = str + "" + i2 + "";
			}
			strArr2[i * 2] = name;
			strArr2[(i * 2) + 1] = strArr[i];
			hashSet.add(name);
		}
		this.bookmarks.load(Codec.join(strArr2));
	}

	// Loads the given directory, or reloads it if it is already shown
	public void showFile(File file) {
		if (!equalFiles(file, this.currentFile)) {
			loadDirectory(file, true, false, false, true);
		} else {
			reload();
		}
	}

	// Selects the given filter in the filter combo box
	public void setFileFilter(FileFilter fileFilter) {
		this.filterBox.setSelectedItem(fileFilter);
	}

	// Updates the combo box with current root directories
	public void updateRoots() {
		java.util.List<File> homeDirectories = this.fileSystem.getHomeDirectories();
		if (homeDirectories.equals(this.roots)) {
			return;
		}
		this.roots = homeDirectories;
		this.updatingRoots = true;
		if (this.pathBox.getItemCount() > 0) {
			this.pathBox.removeAllItems();
		}
		for (File file : this.roots) {
			if (file.equals(homeDirectory)) {
				this.pathBox.addItem(strings[59] + file.getAbsolutePath() + "");
			} else {
				this.pathBox.addItem(this.fileSystem.getDisplayString(file));
			}
		}
		this.updatingRoots = false;
	}

	// Toggles display of hidden files and reloads the current directory
	public void setShowHidden(boolean showHidden) {
		this.showHidden = showHidden;
		reloadCurrent();
	}

	// Navigates the panel to the directory represented by the given path string
	public void navigateToPath(String str) {
		File file;
		String str2 = str;
		if (str2.startsWith(strings[2])) {
			String[] split = Codec.split(str2, 4, str2.length());
			File file2 = null;
			Iterator it = this.fileSystem.getRoots().iterator();
			while (true) {
				if (it.hasNext()) {
					File file3 = (File) it.next();
					if (this.fileSystem.getDisplayString(file3).equals(split[0])) {
						file2 = file3;
						break;
					}
				} else {
					break;
				}
			}
			if (file2 == null) {
				return;
			}
			file = file2;
			File file4 = file2;
			int i = 1;
			while (i < split.length) {
				java.util.List arrayList = new ArrayList();
				if (this.fileSystem.isTraversable(file4, arrayList)) {
					File file5 = null;
					Iterator it2 = arrayList.iterator();
					while (true) {
						if (it2.hasNext()) {
							File file6 = (File) it2.next();
							if (this.fileSystem.getDisplayString(file6).equals(split[i])) {
								file5 = file6;
								break;
							}
						} else {
							break;
						}
					}
					if (file5 == null) {
						file4 = new File(file4, split[i]);
					} else {
						file4 = file5;
						file = file5;
					}
					i++;
				} else {
					break;
				}
			}
			showFile(file);
			return;
		}
		if (!str2.equals(strings[20])) {
			String resolvedPath = this.fileSystem.resolvePath(str2);
			if (resolvedPath == null) {
				resolvedPath = getDefaultDirectory();
			}
			file = new File(resolvedPath);
		} else {
			file = new File(getDefaultDirectory());
		}
		int i2 = 0;
		while (!file.exists() && i2++ < 100) {
			File parentFile = file.getParentFile();
			if (parentFile == null) {
				break;
			}
			file = parentFile;
		}
		showFile(file);
	}

	// Also updates the look and feel of the bookmark popup menu
	@Override
	public void updateUI() {
		super.updateUI();
		if (this.popupMenu != null) {
			SwingUtilities.updateComponentTreeUI(this.popupMenu);
		}
	}

	// Resolves and loads the first reachable parent folder for the given file path
	private void resolveReachableFolder(File file) {
		File parentDirectory = this.fileSystem.getParentDirectory(file);
		if (parentDirectory == null) {
			parentDirectory = file.getParentFile();
		}
		File file2 = parentDirectory;
		Set hashSet2 = new HashSet();
		while (file2 != null && !hashSet2.contains(file2)) {
			if (loadDirectory(file2, false, true, false, true)) {
				return;
			}
			hashSet2.add(file2);
			file2 = this.fileSystem.getParentDirectory(file2);
		}
		updateRoots();
		File parentDirectory2 = this.fileSystem.getParentDirectory(file);
		Set hashSet3 = new HashSet();
		while (parentDirectory2 != null && !hashSet3.contains(parentDirectory2)) {
			if (loadDirectory(parentDirectory2, false, true, false, true)) {
				return;
			}
			hashSet3.add(parentDirectory2);
			parentDirectory2 = this.fileSystem.getParentDirectory(parentDirectory2);
		}
		if (this.currentFile != null && loadDirectory(this.currentFile, false, true, false, true)) {
			return;
		}
		if (loadDirectory(new File(System.getProperty(strings[51])), false, true, false, true)) {
			return;
		}
		for (File file3 : this.roots) {
			if (loadDirectory(file3, false, true, false, true)) {
				return;
			}
		}
		this.listModel.removeAllElements();
		this.upButton.setEnabled(false);
	}

	// Loads the root at the given combo box index unless it is already shown
	private void selectRoot(int index) {
		File file;
		if (this.currentFile == null) {
			return;
		}
		if (index == -1) {
			index = 0;
		}
		if (equalFiles(file = this.roots.get(index), this.currentFile)) {
			return;
		}
		loadDirectory(file, true, false, false, true);
	}

	// Notifies the listeners that the given entries were opened
	void notifyFilesOpened(java.util.List<FileEntry> list) {
		File[] fileArr = new File[list.size()];
		for (int i = 0; i < list.size(); i++) {
			fileArr[i] = FileEntry.getFile(list.get(i));
		}
		for (FileOperationListener fileOperationListener : this.listeners) {
			fileOperationListener.filesOpened(fileArr);
		}
	}

	// Fires a fileOpened event for the specified file, or loads the folder a matching link resolves to
	void notifyFileChosen(File file, boolean resolveLinks) {
		if (resolveLinks && Platform.isWindows() && StringUtil.matches(file.getName(), strings[24])) {
			String resolve = LinkResolver.resolve(file.getAbsolutePath());
			if (resolve != null) {
				file = new File(resolve);
				if (file.isDirectory()) {
					loadDirectory(file, false, false, true, true);
					return;
				}
			}
		}
		for (FileOperationListener fileOperationListener : this.listeners) {
			fileOperationListener.fileOpened(file);
		}
		SwingUtilities.invokeLater(() -> this.fileList.clearSelection());
	}

	// Returns the drive containing the file and, if different, the topmost parent of its path
	private File[] splitRootPath(File file) {
		File[] fileArr = new File[2];
		File file22 = file;
		Set hashSet = new HashSet();
		while (true) {
			if (file22 != null && !this.fileSystem.isDrive(file22)) {
				if (hashSet.contains(file22)) {
					break;
				}
				hashSet.add(file22);
				file22 = this.fileSystem.getParentDirectory(file22);
			} else {
				break;
			}
		}
		if (file22 != null && this.fileSystem.isDrive(file22)) {
			fileArr[0] = file22;
		}
		File file3 = file;
		Set hashSet2 = new HashSet();
		while (!hashSet2.contains(file3)) {
			File parentFile = file3.getParentFile();
			if (parentFile == null) {
				break;
			}
			hashSet2.add(parentFile);
			file3 = parentFile;
		}
		if (!file3.equals(fileArr[0]) && file3.getParentFile() == null) {
			fileArr[1] = file3;
		}
		return fileArr;
	}

	// Returns the index of the list entry whose file matches the given file, or -1
	private int indexOfFile(File file) {
		File normalized = FileUtils.canonicalFile(file);
		for (int i = 0; i < this.listModel.getSize(); i++) {
			if (FileUtils.canonicalFile(FileEntry.getFile(this.listModel.get(i))).equals(normalized)) {
				return i;
			}
		}
		return -1;
	}

	// Returns the default directory path, looked up natively where supported
	private String getDefaultDirectory() {
		try {
			if (Platform.hasNativeSupport()) {
				return NativeLookup.lookup(strings[60]);
			}
		} catch (NativeException e) {
		}
		String property = System.getProperty(strings[52]);
		this.debugLog += strings[54] + property + "\n";
		return property;
	}

	// Returns the currently selected file entries from the list
	final java.util.List<FileEntry> getSelectedItems() {
		return this.fileList.getSelectedValuesList();
	}

	// Prompts the user and creates a new directory with the chosen name
	private void createNewFolder() {
		DialogResult showInputDialog = Dialogs.showInput(this, strings[44], strings[15], null,
			EnumSet.noneOf(DialogOption2.class), str -> {
				if (str.length() == 0) {
					return strings[6];
				}
				Path path;
				try {
					path = this.currentFile.toPath();
				} catch (InvalidPathException e) {
					return strings[16] + ExceptionMessages.messageOf(e) + strings[7];
				}
				try {
					path.resolve(str);
					return null;
				} catch (InvalidPathException e) {
					return strings[55] + ExceptionMessages.messageOf(e) + "";
				}
			});
		if (showInputDialog == null) {
			return;
		}
		String inputText = showInputDialog.getInputText();
		if (inputText != null && inputText.length() != 0) {
			File file = new File(this.currentFile, inputText);
			if (file.isDirectory()) {
				Dialogs.showInformationDialog(this, strings[47] + inputText + strings[30]);
			} else if (!file.mkdirs()) {
				Dialogs.showWarning(this, strings[57] + inputText + strings[42]);
			} else {
				reload();
			}
		}
	}

	// Fires a context menu event (show files menu) for the selected entries
	private void fireContextMenu(java.util.List<FileEntry> list, Component component, int x, int y) {
		File[] fileArr = new File[list.size()];
		for (int i3 = 0; i3 < list.size(); i3++) {
			fileArr[i3] = FileEntry.getFile(list.get(i3));
		}
		for (FileOperationListener fileOperationListener : this.listeners) {
			fileOperationListener.showFilesMenu(fileArr, component, x, y);
		}
	}

	// Shows a context menu for the file entry at a specific point in the component
	void showPopupAt(int x, int y) {
		if (this.listeners.size() == 0) {
			return;
		}
		int locationToIndex = this.fileList.locationToIndex(new Point(x, y));
		if (locationToIndex < 0) {
			return;
		}
		java.util.List<FileEntry> linkedList;
		if (this.fileList.isSelectedIndex(locationToIndex)) {
			linkedList = getSelectedItems();
		} else {
			linkedList = new ArrayList<>();
			linkedList.add(this.listModel.getElementAt(locationToIndex));
			SwingUtilities.invokeLater(new SelectIndexTask(this, locationToIndex));
		}
		if (linkedList.size() == 0) {
			return;
		}
		fireContextMenu(linkedList, this.fileList, x, y);
	}

	// Refreshes the roots and reloads the current directory without adding history
	private void reloadCurrent() {
		updateRoots();
		if (this.currentFile == null) {
			return;
		}
		loadDirectory(this.currentFile, true, false, false, false);
	}

	// Rebuilds bookmark menu items from the given bookmark array
	private void setBookmarkMenuItems(Bookmark[] bookmarkArr) {
		this.updatingMenu = true;
		int componentCount = this.popupMenu.getComponentCount();
		for (int i = 0; i < componentCount - 2; i++) {
			((JMenuItem) this.popupMenu.getComponent(0)).removeActionListener(this.actionHandler);
			this.popupMenu.remove(0);
		}
		for (int i2 = 0; i2 < bookmarkArr.length; i2++) {
			JMenuItem actionMenuItem = new ActionMenuItem(bookmarkArr[i2].getTitle(), bookmarkArr[i2].getLocation());
			actionMenuItem.addActionListener(this.actionHandler);
			this.popupMenu.insert(actionMenuItem, i2);
		}
		this.updatingMenu = false;
	}

	// Loads and displays the contents of the specified directory, handling Windows shortcuts
	boolean loadDirectory(File file, boolean fallBackOnFailure, boolean inFallback, boolean reloadOnFailure, boolean addToHistory) {
		if (file == null) {
			throw new RuntimeException(strings[25]);
		}
		File file2 = file;
		if (Platform.isWindows()) {
			if (StringUtil.matches(file2.getName(), strings[0])) {
				String resolve = LinkResolver.resolve(file2.getAbsolutePath());
				if (resolve != null) {
					File file3 = new File(resolve);
					if (file3.isDirectory()) {
						file2 = file3;
					}
				}
			}
			if (file2.getName().endsWith(" ") && file2.exists()) {
				try {
					file2.toPath();
				} catch (InvalidPathException e) {
					file2 = new File(file2.getPath().replaceAll(strings[32], ""));
				}
			}
		}
		java.util.List<FileEntry> linkedList = null;
		if (FileUtils.sameFile(file2, this.currentFile)) {
			linkedList = this.fileList.getSelectedValuesList();
		}
		this.fileList.clearSelection();
		WaitCursor.show();
		java.util.List<File> arrayList = new ArrayList<>();
		boolean readable = file2.exists();
		boolean notTraversable = false;
		if (readable) {
			notTraversable = !this.fileSystem.isTraversable(file2, arrayList);
		} else if (this.fileSystem.isComputerNode(file2)) {
			readable = true;
			arrayList = Collections.emptyList();
		}
		if (readable && !notTraversable) {
			ArrayList<FileEntry> arrayList2 = new ArrayList<>(arrayList.size());
			for (File file4 : arrayList) {
				if ((this.showHidden || !file4.isHidden())
						&& (this.currentFilter == null || this.currentFilter.accept(file4))) {
					arrayList2.add(new FileEntry(this, file4));
				}
			}
			int i = 0;
			for (int i2 = 0; i2 < arrayList2.size(); i2++) {
				File file5 = FileEntry.getFile(arrayList2.get(i2));
				boolean isFolder = false;
				if (this.fileSystem.isDrive(file5) || file5.isDirectory()) {
					isFolder = true;
				}
				if (isFolder) {
					Collections.swap(arrayList2, i++, i2);
				}
			}
			for (FileEntry fileEntry : arrayList2) {
				fileEntry.refresh(FileEntryComparator.getSortMode(this.entrySorter));
			}
			arrayList2.sort(this.entrySorter);
			for (FileEntry fileEntry2 : arrayList2) {
				fileEntry2.clearCache();
			}
			boolean isSameFile = isSameFile(file2, this.currentFile);
			int value = -1;
			int value2 = -1;
			int size = this.listModel.getSize();
			if (this.scrollPane != null && arrayList2.size() < size) {
				JScrollBar verticalScrollBar = this.scrollPane.getVerticalScrollBar();
				if (verticalScrollBar != null) {
					value = verticalScrollBar.getValue();
					verticalScrollBar.setValue(0);
				}
				JScrollBar horizontalScrollBar = this.scrollPane.getHorizontalScrollBar();
				if (horizontalScrollBar != null) {
					value2 = horizontalScrollBar.getValue();
					horizontalScrollBar.setValue(0);
				}
			}
			if (arrayList2.size() > size) {
				this.listModel.setSize(arrayList2.size());
			}
			for (int i3 = 0; i3 < arrayList2.size(); i3++) {
				this.listModel.set(i3, arrayList2.get(i3));
			}
			if (arrayList2.size() < size) {
				this.listModel.setSize(arrayList2.size());
			}
			if (linkedList != null && linkedList.size() > 0) {
				HashMap hashMap = new HashMap();
				for (int i4 = 0; i4 < arrayList2.size(); i4++) {
					hashMap.put(arrayList2.get(i4), Integer.valueOf(i4));
				}
				int i5 = 0;
				for (FileEntry fileEntry3 : linkedList) {
					if (hashMap.containsKey(fileEntry3)) {
						i5++;
					}
				}
				int[] iArr = new int[i5];
				int i6 = 0;
				for (FileEntry fileEntry4 : linkedList) {
					if (hashMap.containsKey(fileEntry4)) {
						iArr[i6++] = ((Integer) hashMap.get(fileEntry4)).intValue();
					}
				}
				this.fileList.setSelectedIndices(iArr);
			}
			this.upButton.setEnabled(this.fileSystem.getParentDirectory(file2) != null);
			if (!isSameFile) {
				this.fileList.scrollRectToVisible(emptyRect);
			} else if (this.scrollPane != null) {
				JScrollBar verticalScrollBar2 = this.scrollPane.getVerticalScrollBar();
				if (verticalScrollBar2 != null && value >= 0) {
					int maximum = verticalScrollBar2.getMaximum() - verticalScrollBar2.getVisibleAmount();
					if (value > maximum) {
						value = maximum;
					}
					verticalScrollBar2.setValue(value);
				}
				JScrollBar horizontalScrollBar2 = this.scrollPane.getHorizontalScrollBar();
				if (horizontalScrollBar2 != null && value2 >= 0) {
					int maximum2 = horizontalScrollBar2.getMaximum() - horizontalScrollBar2.getVisibleAmount();
					if (value2 > maximum2) {
						value2 = maximum2;
					}
					horizontalScrollBar2.setValue(value2);
				}
			}
			boolean directoryChanged = !equalFiles(file2, this.currentFile);
			this.currentFile = file2;
			File[] splitRootPath = splitRootPath(this.currentFile);
			if ((splitRootPath[0] != null && this.roots.indexOf(splitRootPath[0]) < 0)
					|| (splitRootPath[1] != null && this.roots.indexOf(splitRootPath[1]) < 0)) {
				updateRoots();
			}
			String displayString = !this.fileSystem.isFloppyDrive(this.currentFile)
				? this.fileSystem.getDisplayString(this.currentFile)
				: this.currentFile.getAbsolutePath();
			String str = displayString;
			File normalized = FileUtils.canonicalFile(this.currentFile);
			if (this.fileSystem.prefersDisplayName(normalized)) {
				str = this.fileSystem.getDisplayString(normalized);
			}
			this.updatingPathBox = true;
			this.pathBox.setSelectedItem(str);
			this.pathBox.setToolTipText(displayString);
			this.updatingPathBox = false;
			if (directoryChanged && addToHistory) {
				if (this.historyIndex <= 0 || !equalFiles(this.history.get(this.historyIndex - 1), this.currentFile)) {
					if (this.historyIndex < this.history.size()) {
						this.history.set(this.historyIndex, this.currentFile);
						if (this.history.size() > this.historyIndex + 1) {
							this.history.subList(this.historyIndex + 1, this.history.size()).clear();
						}
					} else {
						this.history.add(this.currentFile);
						if (this.historyIndex >= MAX_HISTORY) {
							this.history.remove(0);
							this.historyIndex--;
						}
					}
					this.historyIndex++;
				}
			}
			updateNavigationButtons();
			if (directoryChanged) {
				for (FileOperationListener fileOperationListener : this.listeners) {
					fileOperationListener.directoryChanged(this.currentFile);
				}
			}
			WaitCursor.hide();
			return true;
		}
		if (fallBackOnFailure) {
			resolveReachableFolder(file2);
		} else if (!inFallback && reloadOnFailure && this.currentFile != null) {
			reloadCurrent();
		}
		WaitCursor.hide();
		return false;
	}

	// Enables or disables the back and forward navigation buttons
	private void updateNavigationButtons() {
		this.backButton.setEnabled(this.historyIndex > 1);
		this.forwardButton.setEnabled(this.historyIndex < this.history.size());
	}

	// Repaints a single list cell by refreshing the associated file entry
	private void repaintItem(int i) {
		FileEntry elementAt = this.listModel.get(i);
		FileEntry.setFile(elementAt, FileUtils.canonicalFile(FileEntry.getFile(elementAt)));
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x77;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 75;
					break;
				default:
					mask = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
