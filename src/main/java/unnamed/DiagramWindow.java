package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DiagramWindow extends ViewerFrame {
	public static final int FLAG_ICONIFIED = 1;
	public static final int FLAG_MAXIMIZED = 2;
	public static final int FLAG_VIEWER = 4;
	public static final int FLAG_DETACHED = 8;
	public static final int FLAG_SIXTEEN = 16;
	public static final int FLAG_THIRTY_TWO = 32;
	public static final int FLAG_SIXTY_FOUR = 64;

	private static Set<DiagramWindow> openWindows;
	private static FileSystemUtil settings;
	private static FormPanel statusBar;
	private static JLabel noticeLabel;
	private static JLabel errorLabel;
	private static JLabel hintLabel;
	private static int untitledCounter;
	private static final int MAX_UNTITLED = 100;
	private static long instanceCounter;
	private static final String[] STRINGS;

	private ActionListener commandListener = event -> handleAction(event);
	private ActionListener menuListener = event -> Workbench.handleMenuCommand(event.getActionCommand(),
			getContentPanel());
	private BookmarkListener fileSettingListener = bookmarks -> setMenuItems(bookmarks);
	private Refreshable repaintHandler = () -> {
	};
	private long creationOrder;
	private EntryListDialog searchDialog;

	private JPanel canvasPanel;
	MainWindow canvas;
	private String windowTitle;
	private String displayName;
	private JLabel topLabel;
	private JLabel middleLabel;
	private JLabel bottomLabel;
	private ToolBar canvasToolBar;
	private ToggleButton pinButton;
	ToggleButton alwaysOnTopButton;
	ToggleButton subviewerHideButton;
	ToggleButton subviewerShowButton;
	private List<Component> toolBarComponents;
	private JToolBar menuToolBar;
	private MaskedCheckBoxMenuItem alwaysOnTopItem;
	private MaskedCheckBoxMenuItem showSubviewerItem;
	MaskedCheckBoxMenuItem showCanvasItem;
	private ActionButton windowMenu;
	private List<JComponent> leftComponents;
	private List<JComponent> rightComponents;
	private ActionButton recentFilesMenu;
	private ActionButton openWindowsMenu;
	private JToolBar.Separator toolBarSeparator;
	private JPanel menuPanel;
	private int menuInsertIndex;
	private FileChooserImpl openDialog;
	private FileChooserImpl saveDialog;
	private List<ScopedFileMatcher> initialFolders;
	private List<ScopedFileMatcher> defaultFolders;
	private List<ScopedFileMatcher> pendingFolders;
	private FileChooserImpl exportDialog;
	private ToolbarButton browseButton;
	String title;
	File file;
	private boolean modified;
	boolean viewerMode;
	File linkedFile;
	File alternateFile;
	String notes;
	String viewerSource;

	public DiagramWindow(DebugSession2 session, int viewerFlag, int flags, String location,
			String extra, int extendedState, int mode, int depth) {
		super(location, extra, viewerFlag, ViewLayout.CANVAS, 1, depth);

		creationOrder = nextSerial();

		getWindowGroup().setIndex(mode);
		if (frame != null && (flags & FLAG_SIXTY_FOUR) == 0) {
			frame.setAlwaysOnTop(true);
		}

		viewerMode = false;

		canvas = new MainWindow(session, false, true, false, createCanvasListener());

		getContentPanel().setLayout(new BorderLayout());
		canvasPanel = new JPanel();
		canvasPanel.setLayout(new BorderLayout());
		canvasPanel.add(canvas, STRINGS[92]);
		getContentPanel().add(canvasPanel, STRINGS[142]);

		getContentPanel().add(createToolBar(), STRINGS[109]);
		installMenus(createMenus());
		buildCanvasToolBar();
		updateSubviewerToolBar();
		createWindow();

		if (location == null && extra == null) {
			setDefaultSize();
			positionWindow();
		} else {
			restoreBounds(location, extra);
			applyRestoredState();
		}

		if (frame != null && extendedState != 0) {
			frame.setExtendedState(extendedState);
		}

		openWindows.add(this);

		getMainComponent().validate();
		UiRefresher.addDeferred(repaintHandler);

		setFile(null);
	}

	public DiagramWindow(DebugSession2 session, Context context, Value value, Type type,
			String location, String extra, Scope scope, Document document, Point point) {

		super(null, point == null ? null
				: NumberPadder.pad(point.x, 6)
				+ NumberPadder.pad(point.y, 6)
				+ NumberPadder.pad(1, 6)
				+ NumberPadder.pad(1, 6), 1,
				context == null && value == null && location == null ? ViewLayout.CANVAS
						: ViewLayout.VIEWER, 1, -1);

		creationOrder = nextSerial();

		if (point != null) {
			setInitialLocation(point);
		}

		if (frame != null) {
			frame.setAlwaysOnTop(true);
		}

		viewerMode = context != null || value != null || location != null;

		canvas = new MainWindow(session, false, true, viewerMode, createCanvasListener());
		getContentPanel().setLayout(new BorderLayout());
		canvasPanel = new JPanel();
		canvasPanel.setLayout(new BorderLayout());
		canvasPanel.add(canvas, STRINGS[142]);
		getContentPanel().add(canvasPanel, STRINGS[142]);
		getContentPanel().add(createToolBar(), STRINGS[134]);

		if (!viewerMode) {
			installMenus(createMenus());
			buildCanvasToolBar();
			updateSubviewerToolBar();
		}

		createWindow();

		if (context != null || value != null || location != null) {
			canvas.showValue(session, context, value, type, location, extra, scope, null,
					new Point(10, 30), document);
		}

		openWindows.add(this);

		getMainComponent().validate();
		UiRefresher.addDeferred(repaintHandler);

		setFile(null);

		if (isDetachedByDefault()) {
			setDetached(true);
		}

		setDefaultSize();

		if (point == null || frame == null) {
			positionWindow();
		}
	}

	public static boolean allSaved() {
		DiagramWindow[] snapshot = openWindows.toArray(new DiagramWindow[0]);

		for (DiagramWindow w : snapshot) {
			if (!w.isSaved()) {
				return false;
			}
		}

		return true;
	}

	public static DiagramWindow findWindow(File file) {
		if (file == null) {
			return null;
		}
		File target = FileUtils.canonicalFile(file);
		for (DiagramWindow w : openWindows) {
			if (w.file != null) {
				if (target.equals(FileUtils.canonicalFile(w.file))) {
					return w;
				}
			}
		}
		return null;
	}

	public static JFrame focusedFrame() {
		for (DiagramWindow w : openWindows) {
			if (!w.viewerMode && w.frame != null && w.frame.isFocused()) {
				return w.frame;
			}
		}
		return null;
	}

	public static String latestNotes() {
		DiagramWindow[] snapshot = openWindows.toArray(new DiagramWindow[0]);
		String result = null;
		long bestOrder = -1;

		for (DiagramWindow w : snapshot) {
			if (!w.viewerMode && w.creationOrder > bestOrder) {
				result = w.notes;
				bestOrder = w.creationOrder;
			}
		}
		return result;
	}

	public static boolean isOpen(File file) {
		return findWindow(file) != null;
	}

	public static DiagramWindow openFile(DebugSession2 session, File file,
			boolean createIfMissing, Component parent, List<ScopedFileMatcher> folders,
			Project project, File alternateFile) {

		DiagramWindow existing = findWindow(file);
		if (existing != null) {
			existing.setIconified(false);
			existing.bringToFront();
			if (project != null) {
				existing.linkedFile = project.getProjectFile();
			}
			existing.alternateFile = alternateFile;
			return existing;
		}

		DiagramWindow win = new DiagramWindow(session, null, null, null, null, null,
				null, null, null);

		if (createIfMissing && !file.exists()) {
			win.setFile(file);
		} else {
			if (!win.loadFile(file, parent)) {
				win.discardLoad();
				return null;
			}
		}

		win.positionWindow();
		if (folders != null && folders.size() > 0) {
			win.initialFolders = folders;
		}
		if (project != null) {
			win.linkedFile = project.getProjectFile();
		}
		win.alternateFile = alternateFile;

		win.setRegistered(true);
		return win;
	}

	public static DiagramWindow restore(DebugSession2 session, File file, Component parent,
			int flags, String viewerName, String viewerExtra, int frameState, int dividerPos,
			int depth) {

		boolean isViewer = (flags & FLAG_VIEWER) != 0;
		DiagramWindow win = new DiagramWindow(session, isViewer ? 1 : 0, flags,
				viewerName, viewerExtra, frameState, dividerPos, depth);

		if ((flags & FLAG_DETACHED) != 0) {
			win.setDetached(true);
		}
		if ((flags & FLAG_ICONIFIED) != 0) {
			win.setIconified(true);
		}
		if ((flags & FLAG_MAXIMIZED) != 0) {
			win.maximize();
		}

		win.setRegistered(true);

		if (!file.exists()) {
			win.setFile(file);
		} else {
			if (!win.loadFile(file, parent)) {
				win.discardLoad();
				return null;
			}
		}
		return win;
	}

	public static boolean confirmCloseAll(boolean modifiedOnly, Component parent) {
		DiagramWindow[] snapshot = openWindows.toArray(new DiagramWindow[0]);
		boolean failed = false;
		boolean unsaved = false;

		for (DiagramWindow w : snapshot) {
			if (!w.viewerMode && (!modifiedOnly || w.modified)) {
				if (w.file == null) {
					unsaved = true;
					failed = true;
				} else {
					failed |= !w.saveFile();
				}
			}
		}

		if (unsaved) {
			Dialogs.showWarning(parent, STRINGS[145]);
		}

		return !failed;
	}

	public static void refreshFor(DebugSession2 session) {
		DiagramWindow[] snapshot = openWindows.toArray(new DiagramWindow[0]);

		for (DiagramWindow w : snapshot) {
			w.canvas.setSession(session);
			if (session != null) {
				Project project = Workbench.getInstance().getProject();
				w.defaultFolders = SourceFiles.createRootsFor(
						project == null ? null : project.getDirectory(Project.OUTPUT_DIR),
						project == null ? null : project.getProjectFile().getParentFile(),
						project == null ? null : project.getRootFile(),
						Workbench.getInstance().getRootOptions());
			}
		}
	}

	private static void initStatusBar() {
		statusBar = new FormPanel();
		UiRefresher.addComponent(statusBar);

		noticeLabel = new ContrastLabel(" ", Palette.BLUE, Palette.GREEN);
		noticeLabel.setBorder(null);
		noticeLabel.setVisible(false);

		errorLabel = new ContrastLabel(STRINGS[86], Palette.BLUE, Palette.GREEN);
		errorLabel.setBorder(null);
		errorLabel.setVisible(false);

		hintLabel = new TruncatingLabel(" ");
		hintLabel.setBorder(null);
		hintLabel.setVisible(false);

		statusBar.add(noticeLabel, 1176);
		statusBar.add(errorLabel, 1048);
		statusBar.add(hintLabel, 1304);

		statusBar.finishLayout();
	}

	// Restores the masked string table, then sets up the shared state.
	static {
		String[] decoded = new String[148];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0007';
		int index = -1;
		outer: while (true) {
			int key = 19;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			int pass = -1;
			while (true) {
				String value = decode(key, unmask(chunk));
				switch (pass) {
					case 0:
						decoded[count++] = value;
						if ((index += chunkLength) < packedLength) {
							chunkLength = packed.charAt(index);
							break;
						}
						STRINGS = decoded;
						openWindows = new HashSet<>();
						settings = FileSystemUtil.getInstance();
						untitledCounter = 1;
						break outer;
					default:
						decoded[count++] = value;
						if ((index += chunkLength) < packedLength) {
							chunkLength = packed.charAt(index);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0004';
						index = -1;
						break;
				}
				key = 83;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				pass = 0;
			}
		}
	}

	private static long nextSerial() {
		return instanceCounter++;
	}

	public boolean confirmClose(boolean prompt) {
		if (!viewerMode && modified) {

			SaveChoice decision;
			if (file != null && prompt) {
				decision = Dialogs.askSaveChanges(ownerFrame, STRINGS[116],
						STRINGS[77]);
			} else {
				decision = Dialogs.showOkCancel(ownerFrame, STRINGS[68])
						? SaveChoice.DISCARD
						: SaveChoice.CANCEL;
			}

			if (decision == SaveChoice.SAVE) {
				return saveFile();
			}
			return decision == SaveChoice.DISCARD;
		} else {
			return true;
		}
	}

	@Override
	public void dock() {
		if (internalFrame != null) {
			return;
		}

		disposeDialogs();
		if (alwaysOnTopButton != null) {
			alwaysOnTopButton.setVisible(false);
		}
		if (alwaysOnTopItem != null) {
			ComboUtil.setItemEnabled(alwaysOnTopItem, false);
		}
		if (pinButton != null) {
			pinButton.setSelected(true);
		}

		super.dock();

		canvas.refreshView();
	}

	@Override
	public void undock() {
		if (frame != null) {
			return;
		}

		disposeDialogs();
		if (alwaysOnTopButton != null) {
			alwaysOnTopButton.setVisible(true);
		}
		if (alwaysOnTopItem != null) {
			ComboUtil.setItemEnabled(alwaysOnTopItem, true);
		}

		super.undock();

		frame.setAlwaysOnTop(true);
		syncAlwaysOnTop();

		if (pinButton != null) {
			pinButton.setSelected(false);
		}

		getContentPanel().revalidate();

		canvas.refreshView();
	}

	public File getFile() {
		return file;
	}

	@Override
	public List<Component> getSubviewerComponents() {
		return toolBarComponents;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	public void setMenuItems(Bookmark[] bookmarkEntries) {
		int count = windowMenu.getMenuComponentCount();

		for (int i = menuInsertIndex; i < count - 1; i++) {
			windowMenu.remove(menuInsertIndex);
		}

		for (int i = 0; i < bookmarkEntries.length; ++i) {
			JMenuItem menuItem = new ActionMenuItem(bookmarkEntries[i].getTitle(),
					bookmarkEntries[i].getLocation());
			menuItem.addActionListener(menuListener);

			windowMenu.insert(menuItem, menuInsertIndex + i);
		}
	}

	public boolean isSaved() {
		return (viewerMode || !modified);
	}

	@Override
	public boolean isDocumentWindow() {
		return true;
	}

	public boolean loadFile(File file, Component parent) {
		File pendingFile = file;

		String[] parseErrors = new String[1];
		Node root = XmlUtil.parse(pendingFile, parseErrors);

		if (root == null) {
			Dialogs.showWarning(parent,
					STRINGS[91]
							+ file.getAbsolutePath() + STRINGS[32]
							+ parseErrors[0]);

			return false;
		}

		String absolute = pendingFile.getAbsolutePath();

		DiagramWindow existing = findWindow(pendingFile);
		if (existing != null) {
			String prompt;
			if (existing.title.equals(absolute)) {
				prompt = STRINGS[1] + pendingFile + STRINGS[98];
			} else {
				prompt = STRINGS[1] + absolute + STRINGS[15]
						+ existing.title + STRINGS[83];
			}

			if (Dialogs.showYesNo(parent, prompt, STRINGS[79])) {
				existing.activateWindow();
				return false;
			}

			// Declined: the contents are loaded as a new, untitled diagram.
			pendingFile = null;
		}

		if (!confirmClose(false)) {
			return false;
		}

		try {
			canvas.load(root, 100);

			Document doc = (Document) root;
			Element subviewerSizeElem = XmlUtil.findRoot(doc, STRINGS[16]);
			Dimension minSize = getMainComponent().getMinimumSize();
			Dimension size1 = null;

			Element el = XmlUtil.getChild(subviewerSizeElem, STRINGS[12], false);

			if (el != null) {
				int w = XmlUtil.getInt(el, "", true, 0);
				int h = XmlUtil.getInt(el, "", true, 0);
				Dimension max = getDesktopArea().getSize();

				w = Math.max(Math.min(w, max.width), minSize.width);
				h = Math.max(Math.min(h, max.height), minSize.height);
				size1 = new Dimension(w, h);
				setInternalSize(w, h);
			}

			Dimension size2 = null;
			el = XmlUtil.getChild(subviewerSizeElem, STRINGS[20], false);

			if (el != null) {
				int w = XmlUtil.getInt(el, "", true, 0);
				int h = XmlUtil.getInt(el, "", true, 0);
				Dimension max = getFrameArea().getSize();

				w = Math.max(Math.min(w, max.width), minSize.width);
				h = Math.max(Math.min(h, max.height), minSize.height);
				size2 = new Dimension(w, h);
				setFrameSize(w, h);
			}

			Dimension size3 = XmlUtil.readDimension(subviewerSizeElem, STRINGS[14], false);

			if (size3 != null) {
				Dimension max = getScreenArea().getSize();

				size3.width = Math.min(size3.width, max.width);
				size3.width = Math.max(size3.width, minSize.width);
				size3.height = Math.min(size3.height, max.height);
				size3.height = Math.max(size3.height, minSize.height);
			}

			if (frame != null && size2 != null) {
				frame.setSize(size2.width, size2.height);
			} else if (internalFrame != null && size1 != null) {
				internalFrame.setSize(size1.width, size1.height);
			} else if (size3 != null) {
				if (frame != null) {
					frame.setSize(size3.width, size3.height);
				} else if (internalFrame != null) {
					internalFrame.setSize(size3.width, size3.height);
				}
			}

			notes = XmlUtil.getString(subviewerSizeElem, STRINGS[30],
					false, null);
		} catch (ParseException3 ex) {
			Dialogs.showWarning(parent,
					STRINGS[37]
							+ file.getAbsolutePath()
							+ STRINGS[13]
							+ ExceptionMessages.messageOf(ex));
			return false;
		}

		setFile(pendingFile);
		setModified(false);

		return true;
	}

	@Override
	public void setRegistered(boolean registered) {
		super.setRegistered(registered);
		if (registered) {
			Workbench.getInstance().registerWindow(windowTitle, this, getWindowGroup());
		} else {
			Workbench.getInstance().unregisterWindow(this, getWindowGroup());
		}
	}

	@Override
	public void setPinned(boolean pinned) {
		super.setPinned(pinned);
		ComboUtil.setItemEnabled(pinButton, pinned);
	}

	public void setSubviewerVisible(boolean visible) {
		for (JComponent comp : rightComponents) {
			if (comp != null) {
				comp.setVisible(visible);
			}
		}
		toolBarSeparator.setVisible(visible);
		canvasToolBar.validate();
	}

	@Override
	public void closeWindow(boolean closeMode) {
		if (closeMode) {
			if (!confirmClose(true)) {
				return;
			}
		}

		getMainComponent().transferFocus();
		Workbench.getInstance().unregisterWindow(this, getWindowGroup());

		super.storeSettings();

		disposeDialogs();
		UiRefresher.removeDeferred(repaintHandler);

		if (leftComponents != null) {
			Workbench.getInstance().getToolManager().releaseComponents(leftComponents);
		}
		if (rightComponents != null) {
			Workbench.getInstance().getToolManager().releaseComponents(rightComponents);
		}
		if (menuPanel != null) {
			Workbench.getInstance().getToolManager().releasePanel(menuPanel);
		}
		if (recentFilesMenu != null) {
			Workbench.getInstance().getToolManager().releaseProviderMenu(recentFilesMenu);
		}
		if (openWindowsMenu != null) {
			Workbench.getInstance().getToolManager().releaseToolMenu(openWindowsMenu);
		}

		canvas.release();

		openWindows.remove(this);

		super.disposeWindow();

		Workbench.getInstance().getToolManager().refresh();
	}

	public void refreshStatusBar() {
		if (statusBar == null) {
			initStatusBar();
		}

		hintLabel.setVisible(bottomLabel.isVisible());
		hintLabel.setText(bottomLabel.getText());
		noticeLabel.setVisible(topLabel.isVisible());
		noticeLabel.setText(topLabel.getText());
		errorLabel.setVisible(middleLabel.isVisible());

		noticeLabel.getParent().validate();
	}

	@Override
	public void updateToolBarVisibility() {
		boolean visible = isToolBarShown();
		menuToolBar.setVisible(visible);
	}

	@Override
	public void updateSubviewerToolBar() {
		if (canvasToolBar == null) {
			return;
		}

		LayoutMode lm = getLayoutMode();

		if (internalFrame != null && lm == LayoutMode.SINGLE) {
			canvasPanel.remove(canvasToolBar);
		} else if (canvasPanel != null && !canvasPanel.isAncestorOf(canvasToolBar)) {
			canvasToolBar.updateUI();
			canvasToolBar.setOrientation(0);
			canvasPanel.add(canvasToolBar, STRINGS[66]);
		}

		layoutCanvasToolBar();
		canvasToolBar.setVisible(isCanvasToolBarShown());
	}

	private void showExportDialog() {
		if (exportDialog != null && exportDialog.getDialog().getOwner() != ownerFrame) {
			exportDialog.getDialog().dispose();
			exportDialog = null;
		}

		if (exportDialog == null) {
			exportDialog = new FileChooserImpl(DialogType.SAVE, ownerFrame,
					STRINGS[135], EnumSet.noneOf(ChooserOption.class));
			exportDialog.addChoosableFileFilter(SourceSuffixes.getFilter());
			exportDialog.removeAcceptAllFilter();
			exportDialog.setFileFilter(SourceSuffixes.getFilter());
			if (file != null) {
				File directory = file.getParentFile();
				if (directory != null) {
					exportDialog.setCurrentDirectory(directory);
				}
			} else {
				File defaultDir = defaultDirectory();
				exportDialog.setCurrentDirectory(defaultDir);
			}

			exportDialog.addActionListener(event -> {
				if (event.getActionCommand().equals(STRINGS[141])) {
					File selectedPath = exportDialog.getSelectedFile();
					if (selectedPath == null) {
						return;
					}

					DiagramWindow existing = findWindow(selectedPath);
					if (existing != null && existing != this) {
						Dialogs.showWarning(exportDialog,
								STRINGS[100]
										+ selectedPath.getAbsolutePath()
										+ STRINGS[78]);
						return;
					}

					if (!FileLocationChecker.confirmAccess(exportDialog, selectedPath)) {
						return;
					}

					if (selectedPath.exists()) {
						if (!Dialogs.confirmFileSave(exportDialog, selectedPath)) {
							return;
						}
					}

					String xmlOutput = serializeXml(exportDialog);
					if (xmlOutput == null) {
						return;
					}

					String errMsg = FileUtils.writeText(selectedPath,
							StandardCharsets.UTF_8, false, xmlOutput);

					if (errMsg == null) {
						exportDialog.setDialogVisible(false);
						FileEventDispatcher.fireFileOpened(selectedPath);
					} else {
						Dialogs.showWarning(exportDialog,
								STRINGS[123] + errMsg);
					}
				}
			});
		}

		exportDialog.setDialogTitle(STRINGS[89] + title + STRINGS[38]);
		exportDialog.setDialogVisible(true);
	}

	private void disposeDialogs() {
		if (openDialog != null) {
			openDialog.getDialog().dispose();
			openDialog = null;
		}
		if (saveDialog != null) {
			saveDialog.getDialog().dispose();
			saveDialog = null;
		}
		if (exportDialog != null) {
			exportDialog.getDialog().dispose();
			exportDialog = null;
		}

		canvas.closeDialogs();
	}

	private void discardLoad() {
	}

	final String loadNotes() {
		File projectFile = linkedFile;
		File file = null;

		if (projectFile == null && this.file != null) {
			file = DebugPanel.findSourceFile(this.file);

			if (file != null && Project.isProjectFile(file)) {
				projectFile = file;
			}
		}

		if (projectFile != null) {
			StringBuilder sb = new StringBuilder();
			Project project = Project.open(projectFile);

			if (project != null) {
				int typeMask = 32;

				for (File i : project.getFilesOfKind(typeMask)) {
					String comment = ClassFileParser.describe(i);

					if (comment.length() == 0) {
						continue;
					}

					if (sb.length() != 0) {
						sb.append('\n');
					}

					sb.append(comment);
				}

				return sb.toString();
			}
		}

		if (alternateFile != null) {
			file = alternateFile;
		}

		if (file == null) {
			return "";
		}

		return BuildSupport.readNotes(file, Project.open(file));
	}

	private CanvasHandler createCanvasListener() {
		return new CanvasHandlerImpl(this);
	}

	private JComponent createToolBar() {
		topLabel = new ContrastLabel(" ",
				Palette.BLUE, Palette.GREEN);
		topLabel.setBackground(Color.RED);
		topLabel.setBorder(null);
		topLabel.setVisible(false);

		middleLabel = new ContrastLabel(STRINGS[63], Palette.BLUE,
				Palette.GREEN);
		middleLabel.setBorder(null);
		middleLabel.setVisible(false);

		menuToolBar = new JToolBar();
		menuToolBar.setMargin(new Insets(0, 0, 0, 0));
		updateToolBarVisibility();

		pinButton = WindowActions.createEscapeButton(topLabel);

		if (!canPin()) {
			ComboUtil.setItemEnabled(pinButton, false);
		}

		pinButton.addActionListener(commandListener);

		alwaysOnTopButton = WindowActions.createAlwaysOnTopButton(topLabel);
		syncAlwaysOnTop();

		alwaysOnTopButton.addActionListener(commandListener);

		bottomLabel = new TruncatingLabel(" ");
		bottomLabel.setBorder(null);
		bottomLabel.setVisible(false);

		menuToolBar.add(pinButton);
		menuToolBar.add(alwaysOnTopButton);

		WindowIcon hideSpec = WindowIcon.forType(WindowAction.HIDE_SUBVIEWER, 10);
		WindowIcon showSpec = WindowIcon.forType(WindowAction.SHOW_SUBVIEWER, 10);
		subviewerHideButton = new AlwaysOnTopButton(hideSpec, showSpec, STRINGS[107],
				STRINGS[108], topLabel);
		subviewerHideButton.setToolTipText("");
		subviewerHideButton.setActionCommand(STRINGS[126]);
		subviewerHideButton.addActionListener(commandListener);
		menuToolBar.add(subviewerHideButton);

		subviewerShowButton = new AlwaysOnTopButton(WindowIcon.forType(WindowAction.HIDE_SUBVIEWER, 10), WindowIcon.forType(WindowAction.SHOW_SUBVIEWER, 10), STRINGS[40], STRINGS[130], topLabel);
		subviewerShowButton.setToolTipText("");
		subviewerShowButton.setActionCommand(STRINGS[113]);
		subviewerShowButton.addActionListener(commandListener);

		toolBarComponents = new ArrayList<>();
		toolBarComponents.add(subviewerShowButton);

		menuToolBar.add(new JLabel(" "));
		menuToolBar.add(topLabel);
		menuToolBar.add(new JLabel(" "));
		menuToolBar.add(middleLabel);
		menuToolBar.add(new JLabel(" "));
		menuToolBar.add(bottomLabel);

		return menuToolBar;
	}

	private void buildCanvasToolBar() {
		canvasToolBar = WindowActions.createWindowToolbar();
		canvasToolBar.setMinimumSize(new Dimension(0, 0));

		browseButton = new ToolbarButton(STRINGS[69],
				STRINGS[9], IconFactory.getIcon(IconType.BROWSE_DIR), 0);

		canvasToolBar.addButtons(new AbstractButton[] {
				new ToolbarButton(STRINGS[138],
						STRINGS[67],
						IconFactory.getIcon(IconType.OPEN), 0),
				new ToolbarButton(STRINGS[82],
						STRINGS[35],
						IconFactory.getIcon(IconType.SAVE), 0),
				browseButton }, commandListener);

		leftComponents = Workbench.getInstance().getToolManager()
				.createProviderComponents(new LeftComponentsProvider(this));

		canvasToolBar.addGap();

		for (JComponent i : leftComponents) {
			canvasToolBar.add(i);
		}

		canvasToolBar.addGap();

		menuPanel = Workbench.getInstance().getToolManager().createPanel();
		canvasToolBar.add(menuPanel);

		toolBarSeparator = ToolBar.createSeparator();
		canvasToolBar.add(toolBarSeparator);

		rightComponents = Workbench
				.getInstance()
				.getToolManager()
				.createToolComponents(true, () -> notes);

		for (JComponent j : rightComponents) {
			canvasToolBar.add(j);
		}

		canvasToolBar.applyStyle(getToolBarStyle());
		setSubviewerVisible(true);
	}

	private String getFullTitle() {
		String suffix = modified ? STRINGS[128] : "";
		return FileUtils.formatTitle(title, file, suffix, null);
	}

	private File defaultDirectory() {
		File candidateDirectory;
		if (file != null) {
			File existingDir = file.getParentFile();
			if (existingDir != null) {
				return existingDir;
			}
		}

		Project activeProject = Workbench.getInstance().getProject();
		if (activeProject != null) {
			List<ScopedFileMatcher> matchers = SourceFiles.createRootsFor(activeProject.getDirectory(Project.OUTPUT_DIR),
					activeProject.getProjectFile().getParentFile(), activeProject.getRootFile(),
					null);
			if (matchers.size() > 0) {
				candidateDirectory = matchers.get(0).getDirectory();
				return candidateDirectory;
			}
		}

		candidateDirectory = Workbench.getInstance().getWorkingDirectory();
		return candidateDirectory;
	}

	private String serializeXml(Component parent) {
		Document xmlDoc;

		try {
			xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException ex) {
			return null;
		}

		Element rootElement = canvas.save(xmlDoc);

		XmlUtil.writeDimension(xmlDoc, rootElement, STRINGS[136],
				getMainComponent().getSize());
		XmlUtil.writeDimension(xmlDoc, rootElement, STRINGS[39],
				getFrameDimension());
		XmlUtil.writeDimension(xmlDoc, rootElement, STRINGS[2],
				getInternalDimension());
		XmlUtil.setAttribute(xmlDoc, rootElement, STRINGS[55],
				notes);

		xmlDoc.appendChild(rootElement);
		XmlUtil.normalizeDocument(xmlDoc);

		String[] parseErrorBuffer = new String[1];
		int indentSize = 2;
		String xmlText = XmlUtil.toXmlString(xmlDoc, indentSize, true, parseErrorBuffer);

		if (xmlText == null && parseErrorBuffer[0] != null) {
			Dialogs.showWarning(parent,
					STRINGS[114] + parseErrorBuffer[0]);
		}

		return xmlText;
	}

	private void handleAction(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		boolean selected = false;

		if (event.getSource() instanceof AbstractButton) {
			selected = ( (AbstractButton) event.getSource()).isSelected();
		}

		if (actionCommand.equals(STRINGS[138]) && internalFrame == null) {
			showOpenDialog();
		} else if (actionCommand.equals(STRINGS[82])) {
			if (file == null) {
				showSaveAsDialog();
			} else {
				saveFile();
			}
		} else if (actionCommand.equals(STRINGS[139])) {
			showSaveAsDialog();
		} else if (actionCommand.equals(STRINGS[88])) {
			showExportDialog();
		} else if (actionCommand.equals(STRINGS[43])) {
			if (file != null) {
				Workbench.getInstance().openFileLocation(file);
			}
		} else if (actionCommand.equals(STRINGS[48])) {
			if (confirmClose(false)) {
				canvas.clearDiagram();
			}
		} else if (actionCommand.equals(STRINGS[49])) {
			closeWindow(true);
		} else if (actionCommand.equalsIgnoreCase(STRINGS[60])) {
			if (frame == null) {
				return;
			}

			if (frame.isAlwaysOnTop() == selected) {
				return;
			}

			frame.setAlwaysOnTop(selected);
			syncAlwaysOnTop();
		} else if (actionCommand.equals(STRINGS[45])) {
			showSettings();
		} else if (actionCommand.equals(STRINGS[99])) {
			canvas.layoutDiagram();
		} else if (actionCommand.equals(STRINGS[25])) {
			canvas.arrangeDiagram();
		} else if (actionCommand.equals(STRINGS[61])) {
			canvas.fitDiagram();
		} else if (actionCommand.equals(STRINGS[74])) {
			showFind();
		} else if (actionCommand.equals(STRINGS[112])) {
			if (canvas.isGridVisible() == selected) {
				return;
			}

			setModified(true);
			canvas.setGridVisible(selected);
		} else if (actionCommand.equals(STRINGS[110])) {
			if (canvas.isLabelsVisible() == selected) {
				return;
			}

			setModified(true);
			canvas.setLabelsVisible(selected);
			canvas.repaint();
		} else if (actionCommand.equals(STRINGS[5])) {
			ValueEditDialog.showEditDialog(ownerFrame, canvas.getGridSettings(),
					STRINGS[80], 100, newExpression -> {
						if (canvas.getGridSettings().equals(newExpression)) {
							return;
						}

						setModified(true);
						canvas.setGridSettings(newExpression);
						canvas.repaint();
					});
		} else if (actionCommand.equals(STRINGS[120])) {
			canvas.setExpanded(true);
		} else if (actionCommand.equals(STRINGS[140])) {
			canvas.setExpanded(false);
		} else if (actionCommand.equals(STRINGS[46])) {
			setSubviewerVisible(selected);
		} else if (actionCommand.equals(STRINGS[96])) {
			canvas.setDetailed(selected);
		} else if (actionCommand.startsWith(STRINGS[47])) {
			DiagramWindow newWin = new DiagramWindow(canvas.getSession(), null, null, null, null,
					null, null, null, null);
			newWin.setRegistered(true);
		} else if (actionCommand.equals(STRINGS[85])) {
			if (internalFrame != null) {
				undock();
			}
		} else if (actionCommand.equals(STRINGS[115])) {
			if (internalFrame == null) {
				dock();
			}
		} else if (actionCommand.equals(STRINGS[113])
				|| actionCommand.equals(STRINGS[104])) {
			setViewerState(selected);
		} else if (!actionCommand.equals("")) {
			Workbench.getInstance().dispatchAction(event);
		}
	}

	private List<JMenu> createMenus() {
		List<JMenu> menuList = new ArrayList<>();

		ActionButton submenu = new ActionButton(1, STRINGS[76], 'o', null, false,
				Workbench.getRecentFileItems(), commandListener);

		ActionButton fileMenu = new ActionButton(65535,
				STRINGS[146], 'F', null,
				false,
				new Object[] {
						new ActionButton(65535, STRINGS[7], 'w', null, false),
						new ActionMenuItem(65535, STRINGS[147]),
						new ActionMenuItem(65535, STRINGS[124]),
						new ActionMenuItem(3, STRINGS[44], 'p', null, 0, 0, null),
						new ActionMenuItem(1, STRINGS[10], 'y', null, 0, 0, null),
						new ActionMenuItem(65535, STRINGS[70], 'l', null,
								87, ComboUtil.menuShortcutMask, null),
						submenu,
						null,
						new ActionMenuItem(65535, STRINGS[51], '\0', null, KeyEvent.VK_S,
								ComboUtil.menuShortcutMask, null),
						new ActionMenuItem(STRINGS[8]),
						new ActionMenuItem(65535, STRINGS[131], '\0', null, KeyEvent.VK_S,
								ComboUtil.menuShortcutMask | KeyEvent.SHIFT_DOWN_MASK, null),
						new ActionMenuItem(1, STRINGS[57]),
						new MenuSeparator(1),
						new ActionButton(STRINGS[103]),
						new ActionButton(STRINGS[127]),
						null,
						windowItems[0],
						STRINGS[28],
						new ActionMenuItem(1, STRINGS[125], 'x', null,
								81, ComboUtil.menuShortcutMask, null) },
				commandListener);

		windowItems[0].removeActionListener(commandListener);
		menuList.add(fileMenu);

		menuList.add(new ActionButton(65535, STRINGS[26], 'E', null, false,
				new Object[] {
						new ActionMenuItem(65535, STRINGS[65]),
						new ActionMenuItem(65535, STRINGS[18]),
						new ActionMenuItem(65535, STRINGS[133]),
						new ActionMenuItem(65535, STRINGS[56]),
						new ActionMenuItem(1, STRINGS[34]) },
				commandListener));

		boolean onTop = frame != null && frame.isAlwaysOnTop();
		alwaysOnTopItem = new MaskedCheckBoxMenuItem(STRINGS[6], 'w', onTop);
		ComboUtil.setItemEnabled(alwaysOnTopItem, frame != null);

		MaskedCheckBoxMenuItem gridItem = new MaskedCheckBoxMenuItem(STRINGS[118], canvas.isGridVisible());
		MaskedCheckBoxMenuItem labelsItem = new MaskedCheckBoxMenuItem(STRINGS[144], canvas.isLabelsVisible());
		ActionButton optionsMenu = new ActionButton(65535, STRINGS[33], '\0', null, false,
				new Object[] { gridItem, labelsItem, STRINGS[24] }, commandListener);
		ActionButton commandsMenu = new ActionButton(65535, STRINGS[75], '\0', null, false,
				new Object[] { new ActionMenuItem(STRINGS[121]), new ActionMenuItem(STRINGS[53]) },
				commandListener);

		showSubviewerItem = new MaskedCheckBoxMenuItem(STRINGS[105], false);
		showCanvasItem = new MaskedCheckBoxMenuItem(STRINGS[58], canvas.isDetailed());

		menuList.add(new ActionButton(65535, STRINGS[11], 'V', null, false,
				new Object[] {
						new MaskedCheckBoxMenuItem(STRINGS[122], true),
						showSubviewerItem,
						showCanvasItem,
						optionsMenu,
						commandsMenu,
						new MenuSeparator(1),
						new ActionButton(STRINGS[22]),
						new ActionButton(STRINGS[42]),
						new ActionButton(STRINGS[111]),
						new ActionButton(STRINGS[54]),
						new ActionButton(STRINGS[73]),
						new ActionButton(STRINGS[81]),
						alwaysOnTopItem },
				commandListener));

		recentFilesMenu = Workbench.getInstance().getToolManager().createProviderMenu(new RecentFilesProvider(this));
		menuList.add(recentFilesMenu);

		openWindowsMenu = Workbench.getInstance().getToolManager().createToolMenu(() -> notes);
		menuList.add(openWindowsMenu);

		menuList.add(new ActionButton(STRINGS[137]));
		menuList.add(new ActionButton(STRINGS[3]));
		menuList.add(new ActionButton(STRINGS[94]));
		menuList.add(new ActionButton(STRINGS[62]));

		windowMenu = new ActionButton(65535,
				STRINGS[119],
				'H', null, false,
				new Object[] {
						new ActionMenuItem(65535,
								STRINGS[117], '\0', null, 112,
								0, STRINGS[41]),
						new ActionMenuItem(STRINGS[71],
								STRINGS[19]),
						new ActionMenuItem(STRINGS[0],
								STRINGS[95]),
						new ActionMenuItem(STRINGS[50],
								STRINGS[21]) },
				menuListener);

		menuList.add(windowMenu);
		windowMenu.addItem(STRINGS[59], commandListener);
		windowMenu.addItem(STRINGS[84], commandListener);

		menuInsertIndex = windowMenu.getMenuComponentCount();

		windowMenu.addItem(STRINGS[87], commandListener);

		setMenuItems(Workbench.getInstance().getBookmarks().getBookmarks());
		Workbench.getInstance().getBookmarks().addListener(fileSettingListener);

		return menuList;
	}

	private void showOpenDialog() {

		if (openDialog != null && openDialog.getDialog().getOwner() != ownerFrame) {
			openDialog.getDialog().dispose();
			openDialog = null;
		}

		if (openDialog == null) {
			openDialog = new FileChooserImpl(DialogType.OPEN, ownerFrame,
					STRINGS[52],
					EnumSet.noneOf(ChooserOption.class));
			openDialog.addChoosableFileFilter(SourceSuffixes.getFilter());
			openDialog.removeAcceptAllFilter();
			openDialog.setFileFilter(SourceSuffixes.getFilter());
			openDialog.setCurrentDirectory(defaultDirectory());

			openDialog.addActionListener(event -> {
				if (event.getActionCommand().equals(STRINGS[23])) {
					File newFile = openDialog.getSelectedFile();
					if (newFile == null) {
						return;
					}
					if (loadFile(newFile, openDialog)) {
						openDialog.setDialogVisible(false);
					}
				}
			});
		}
		openDialog.setDialogVisible(true);
	}

	private boolean checkSaveTarget(File path, Component parent) {
		if (pendingFolders == null || pendingFolders.size() == 0) {
			return true;
		}

		if (SourceFiles.containsFile(pendingFolders, path)) {
			return true;
		}

		String scopeName = canvas.getSession() == null ? STRINGS[129]
				: STRINGS[27];

		String warning = STRINGS[93] + scopeName
				+ STRINGS[17]
				+ SourceFiles.describeRoots(pendingFolders)
				+ "";

		boolean allow = Dialogs.showYesNo(parent, warning, STRINGS[90]);

		return !allow;
	}

	private void showSaveAsDialog() {

		if (saveDialog != null && saveDialog.getDialog().getOwner() != ownerFrame) {
			saveDialog.getDialog().dispose();
			saveDialog = null;
		}

		if (saveDialog == null) {
			saveDialog = new FileChooserImpl(DialogType.SAVE, ownerFrame,
					STRINGS[52],
					EnumSet.noneOf(ChooserOption.class));
			saveDialog.addChoosableFileFilter(SourceSuffixes.getFilter());
			saveDialog.removeAcceptAllFilter();
			saveDialog.setFileFilter(SourceSuffixes.getFilter());

			saveDialog.addActionListener(event -> {
				if (event.getActionCommand().equals(STRINGS[23])) {
					File selectedPath = saveDialog.getSelectedFile();
					if (selectedPath == null) {
						return;
					}

					DiagramWindow existing = findWindow(selectedPath);
					if (existing != null && existing != this) {
						Dialogs.showWarning(saveDialog,
								STRINGS[1]
										+ selectedPath.getAbsolutePath()
										+ STRINGS[132]);
						return;
					}

					if (!FileLocationChecker.confirmAccess(saveDialog, selectedPath)) {
						return;
					}

					if (!checkSaveTarget(selectedPath, saveDialog)) {
						return;
					}

					if (selectedPath.exists()
							&& !FileUtils.sameFile(selectedPath, file)) {
						if (!Dialogs.confirmFileSave(saveDialog, selectedPath)) {
							return;
						}
					}

					String xmlData = serializeXml(saveDialog);
					if (xmlData == null) {
						return;
					}

					String err = FileUtils.writeText(selectedPath,
							StandardCharsets.UTF_8, false, xmlData);

					if (err == null) {
						saveDialog.setDialogVisible(false);
						setFile(selectedPath);
						setModified(false);
						FileEventDispatcher.fireFileOpened(selectedPath);
					} else {
						Dialogs.showWarning(saveDialog,
								STRINGS[36] + err);
					}
				}
			});
		}

		if (initialFolders != null) {
			pendingFolders = initialFolders;
		} else if (canvas.getSession() != null) {
			Project project = Workbench.getInstance().getProject();
			pendingFolders = SourceFiles.createRootsFor(
					project == null ? null : project.getDirectory(Project.OUTPUT_DIR),
					project == null ? null : project.getProjectFile().getParentFile(),
					project == null ? null : project.getRootFile(),
					Workbench.getInstance().getRootOptions());
		} else {
			pendingFolders = defaultFolders;
		}

		if (pendingFolders != null && pendingFolders.size() > 0) {
			ScopedFileMatcher screen = pendingFolders.get(0);
			saveDialog.setCurrentDirectory(screen.getDirectory());
			File approved = SourceFiles.nextAvailableFile(screen);
			saveDialog.setSelectedFile(approved);
		} else if (file != null) {
			File directory = file.getParentFile();
			if (directory != null) {
				saveDialog.setCurrentDirectory(directory);
			}
		} else {
			File defaultDir = AppState.getFile();
			saveDialog.setCurrentDirectory(defaultDir);
			String baseName = SourceSuffixes.getDefaultName();
			File newFile = new File(defaultDir, baseName
					+ SourceSuffixes.primarySuffix);
			int n = 2;
			while (newFile.exists()) {
				newFile = new File(defaultDir, baseName
						+ "" + n + SourceSuffixes.primarySuffix);
				n++;
			}
			saveDialog.setSelectedFile(newFile);
		}

		saveDialog.setDialogVisible(true);
	}

	private boolean saveFile() {
		String result = serializeXml(canvasPanel);
		if (result == null) {
			return false;
		}

		boolean fileExists = file.exists();
		String message = FileUtils.writeText(file, StandardCharsets.UTF_8, false, result);

		if (message != null) {
			Dialogs.showWarning(saveDialog,
					STRINGS[72] + message);
			return false;
		}

		setModified(false);

		if (!fileExists) {
			FileEventDispatcher.fireFileOpened(file);
		}

		return true;
	}

	private void syncAlwaysOnTop() {
		if (frame == null) {
			return;
		}

		boolean alwaysOnTop = frame.isAlwaysOnTop();

		if (alwaysOnTopButton != null && alwaysOnTopButton.isSelected() != alwaysOnTop) {
			alwaysOnTopButton.setSelected(alwaysOnTop);
		}
		if (alwaysOnTopItem != null
				&& alwaysOnTopItem.isSelected() != alwaysOnTop) {
			alwaysOnTopItem.setSelected(alwaysOnTop);
		}
	}

	private void showFind() {
		if (searchDialog == null) {
			searchDialog = new EntryListDialog(ownerFrame,
					new EntryOwner(this));
		}

		String dialogTitle = title;
		if (file != null) {
			String strippedTitle = SourceSuffixes.stripSuffix(file
					.getName());
			if (strippedTitle != null) {
				dialogTitle = strippedTitle;
			} else {
				dialogTitle = file.getName();
			}
		}

		searchDialog.showWithTitle(canvasPanel, dialogTitle);
	}

	private void setFile(File file) {
		if (file == null && viewerMode) {
			updateTitle();
			return;
		}

		if (file == null) {
			this.file = null;
			title = STRINGS[97] + untitledCounter + "";
			++untitledCounter;
		} else {
			title = file.getAbsolutePath();
			this.file = file;
		}

		enableBrowse();
		updateTitle();
	}

	final void setModified(boolean modified) {
		if (modified == this.modified) {
			return;
		}

		this.modified = modified;
		updateTitle();
	}

	private void setViewerState(boolean viewerState) {
		canvas.setViewerEnabled(!viewerState);
		subviewerHideButton.setSelected(viewerState);
		subviewerShowButton.setSelected(viewerState);

		if (showSubviewerItem != null) {
			showSubviewerItem.setSelected(viewerState);
		}
	}

	final void updateTitle() {
		String about;

		if (viewerMode) {
			if (viewerSource == null) {
				about = STRINGS[106];
				displayName = STRINGS[64];
				windowTitle = STRINGS[4];
			} else {
				about = STRINGS[31] + viewerSource;
				windowTitle = STRINGS[143]
						+ viewerSource + "";
				displayName = viewerSource;
			}
		} else {
			String fullTitle = getFullTitle();
			about = fullTitle + STRINGS[102];

			String modifiedLabel = modified ? STRINGS[29]
					: "";

			if (file != null) {
				displayName = file.getName() + modifiedLabel;
			} else {
				displayName = title + modifiedLabel;
			}

			windowTitle = STRINGS[101] + displayName + "";
		}

		setFrameTitle(about);
		Workbench.getInstance().updateWindowTitle(windowTitle, this, getWindowGroup());
	}

	private void enableBrowse() {
		browseButton.setEnabled(true);
	}

	final void setStatus(String statusText, String noticeText, boolean showEdit) {
		if (statusText == null) {
			bottomLabel.setVisible(false);
		} else {
			bottomLabel.setText(statusText);
			bottomLabel.setVisible(true);
		}

		if (noticeText == null) {
			topLabel.setVisible(false);
			middleLabel.setVisible(false);
		} else {
			topLabel.setText(noticeText);
			topLabel.setVisible(true);
			middleLabel.setVisible(showEdit);
		}

		topLabel.getParent().validate();

		if (getCurrent() == this) {
			refreshStatusBar();
		}
	}

	@Override
	protected void onActivate() {
		super.onActivate();
		refreshStatusBar();
	}

	@Override
	protected void onDeactivate() {
		disposeDialogs();
		super.onDeactivate();
	}

	@Override
	protected void onCloseRequest() {
		closeWindow(true);
	}

	@Override
	protected JComponent getStatusBar() {
		initStatusBar();
		return statusBar;
	}

	@Override
	protected JToolBar getToolBar() {
		return canvasToolBar;
	}

	@Override
	protected void setDefaultSize() {
		Dimension screen = getScreenArea().getSize();

		int width;
		int height;

		if (viewerMode) {
			width = screen.width / 3;
			height = screen.height / 2;
		} else {
			width = screen.width / 2;
			height = screen.height / 2;
		}

		Dimension minimum = getMainComponent().getMinimumSize();
		width = Math.max(width, minimum.width);
		height = Math.max(height, minimum.height);

		setDefaultFrameSize(width, height);
	}

	@Override
	protected StringBuilder getSettingsRecord() {
		if (file == null) {
			return null;
		}

		StringBuilder record = new StringBuilder();
		record.append("");

		if (isCollapsed()) {
			record.append("");
		} else {
			record.append(isSplit() ? "" : "");
		}

		record.append(frame == null ? '0' : '1');
		record.append(internalFrame != null && internalFrame.isMaximum() || internalFrame == null
				&& maximized ? '1' : '0');
		record.append(isLocked() ? "" : "");
		record.append(getBoundsText());
		record.append(NumberPadder.pad(getWindowGroup().getIndex(), 6));

		int frameState = 0;
		if (frame != null) {
			frameState = frame.getExtendedState();
		}
		record.append(NumberPadder.pad(frameState, 6));

		boolean isAlwaysOnTop = frame != null ? frame.isAlwaysOnTop() : false;
		int hotKey = Workbench.getInstance().getHotKey(getWindowGroup());

		if (hotKey != 0) {
			record.append((char) ('0'
					+ hotKey * 2 + (isAlwaysOnTop ? 1 : 0)));
		} else {
			record.append(isAlwaysOnTop ? "" : "");
		}

		record.append('\n');
		record.append(settings
				.encodePath(file.getAbsolutePath()));

		return record;
	}

	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x44;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 110;
					break;
				case 5:
					mask = 89;
					break;
				default:
					mask = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
