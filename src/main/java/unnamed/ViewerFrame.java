package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import solsavo.AutosizedIcon;

/**
 * The base of the viewer windows (diagram and result windows): keeps the list
 * of registered viewers and which of them is active. A viewer shows its
 * content panel either docked, in an internal frame of the main window
 * (internalFrame), or floating, in a frame of its own (frame).
 */
public abstract class ViewerFrame
{
	/** The registered (open) viewers. */
	protected static final List<ViewerFrame> registry = new ArrayList<ViewerFrame>();
	private static ViewerFrame current;

	private boolean registered;

	private static final java.util.Map<Class<?>, WindowGroup> groups = new java.util.HashMap<Class<?>, WindowGroup>();
	private static boolean statusBarVisible = true;
	private static boolean toolBarShown = true;
	private static boolean canvasToolBarShown = true;
	private static boolean rolloverToolBars = true;

	/** The main window, parent of the viewer's dialogs. */
	protected Frame ownerFrame;
	/** The main window's internal frame that shows the viewer while it is docked, else null. */
	protected JInternalFrame internalFrame;
	/** The viewer's own window while it floats, else null. */
	protected JFrame frame;
	/** A docked persistent viewer is not closed by close requests. */
	protected boolean persistent;
	/** Menu items every viewer's File menu holds: [0] closes the viewer. */
	protected final JMenuItem[] windowItems = new JMenuItem[1];

	private final ViewLayout layout;
	private String boundsText;
	private final int initialState;
	private JPanel contentPanel;
	private List<JMenu> menus;
	private String frameTitle = "";
	private java.awt.Point initialLocation;
	private Dimension frameSize;
	private Dimension internalSize;
	/** True while the floating window is maximized. */
	protected boolean maximized;

	protected ViewerFrame()
	{
		this(null, null, 0, ViewLayout.VIEWER, 1, -1);
	}

	/**
	 * @param location the saved location text (not used when docked)
	 * @param bounds the saved bounds: x, y, width and height, six digits
	 *        each, or null for the default place and size
	 * @param flags the viewer's own flags (kept for subclasses)
	 * @param layout the kind of viewer, which gives the window icon
	 * @param initialState the state the window is shown in, see applyState
	 * @param depth the desktop index (-1: the selected desktop)
	 */
	protected ViewerFrame(String location, String bounds, int flags, ViewLayout layout, int initialState,
			int depth)
	{
		this.layout = layout;
		this.boundsText = bounds;
		this.initialState = initialState;
		Workbench workbench = Workbench.getInstance();
		ownerFrame = workbench;
		windowItems[0] = new JMenuItem("Close");
		windowItems[0].addActionListener(e -> closeWindow(true));
	}

	/**
	 * Returns the active viewer, or null if none is.
	 */
	public static ViewerFrame getCurrent()
	{
		return current;
	}

	/**
	 * Parses an icon size for the viewers' tool bars.
	 *
	 * @throws NumberFormatException if the text is not a whole number from 16
	 *         to AutosizedIcon.getMaxSize()
	 */
	public static int parse(String text)
	{
		int size = Integer.parseInt(text.trim());
		if (size < AutosizedIcon.MIN_SIZE || size > AutosizedIcon.getMaxSize())
			throw new NumberFormatException(text);
		return size;
	}

	/**
	 * Sets the icon size and lays out the registered viewers again.
	 */
	public static void apply(int iconSize)
	{
		AutosizedIcon.setSize(iconSize);
		for (ViewerFrame viewer : registry)
		{
			Component component = viewer.getMainComponent();
			component.invalidate();
			component.validate();
			component.repaint();
		}
	}

	/**
	 * Returns the component that holds the viewer's content.
	 */
	protected JComponent getMainComponent()
	{
		return getContentPanel();
	}

	/**
	 * Adds the viewer to, or removes it from, the list of open viewers.
	 */
	public void setRegistered(boolean registered)
	{
		if (registered == this.registered)
			return;
		this.registered = registered;
		if (registered)
		{
			registry.add(this);
		}
		else
		{
			registry.remove(this);
			if (current == this)
				current = null;
		}
	}

	/** Called when the viewer's window becomes the active one. */
	protected void onActivate()
	{
		current = this;
	}

	/** Called when the viewer's window stops being the active one. */
	protected void onDeactivate()
	{
		if (current == this)
			current = null;
	}

	/** The windows of one kind of viewer, with the index of the desktop they open on. */
	public static final class WindowGroup
	{
		private int index = -1;

		public int getIndex()
		{
			return index;
		}

		public void setIndex(int index)
		{
			this.index = index;
		}
	}

	/** Returns the group of this kind of viewer (one per class). */
	public WindowGroup getWindowGroup()
	{
		synchronized (groups)
		{
			return groups.computeIfAbsent(getClass(), c -> new WindowGroup());
		}
	}

	/** Returns the panel that the viewer's content goes into. */
	public JPanel getContentPanel()
	{
		if (contentPanel == null)
			contentPanel = new JPanel(new BorderLayout());
		return contentPanel;
	}

	/** Returns the window that shows the viewer: its frame, its internal frame, or null. */
	protected Component getWindow()
	{
		return frame != null ? frame : internalFrame;
	}

	/** Sets the menus of the viewer's window (now, and when it is docked or undocked). */
	protected void installMenus(List<JMenu> menus)
	{
		this.menus = menus;
		applyMenus();
	}

	private void applyMenus()
	{
		if (menus == null)
			return;
		JMenuBar bar = new JMenuBar();
		for (JMenu menu : menus)
			bar.add(menu);
		if (frame != null)
			frame.setJMenuBar(bar);
		else if (internalFrame != null)
			internalFrame.setJMenuBar(bar);
	}

	/** Sets the title of the viewer's window. */
	protected void setFrameTitle(String title)
	{
		frameTitle = title == null ? "" : title;
		if (frame != null)
			frame.setTitle(frameTitle);
		if (internalFrame != null)
			internalFrame.setTitle(frameTitle);
	}

	/** Returns the name of the viewer's document, or null if it has none. */
	public String getDisplayName()
	{
		return null;
	}

	/** True if the viewer can dock in the main window (there is one). */
	protected boolean canDock()
	{
		return Workbench.getInstance() != null;
	}

	/** Creates the viewer's window: docked if it can dock, else floating. */
	protected void createWindow()
	{
		if (canDock())
			openInternalFrame();
		else
			openFrame();
	}

	private void openInternalFrame()
	{
		internalFrame = Workbench.getInstance().windowCallbacks.findInternalFrame(this, true);
		internalFrame.setTitle(frameTitle);
		internalFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		internalFrame.setFrameIcon(IconLoader.create(layout, frameTitle));
		internalFrame.addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameClosing(InternalFrameEvent e)
			{
				onCloseRequest();
			}

			@Override
			public void internalFrameActivated(InternalFrameEvent e)
			{
				onActivate();
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent e)
			{
				onDeactivate();
			}
		});
		applyMenus();
	}

	private void openFrame()
	{
		frame = new JFrame(frameTitle);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.getContentPane().add(getMainComponent());
		solsavo.ResizableIcon icon = IconLoader.create(layout, frameTitle);
		icon.setup(32, 32);
		frame.setIconImage(icon.getImage(frame.getGraphicsConfiguration()));
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				onCloseRequest();
			}

			@Override
			public void windowActivated(WindowEvent e)
			{
				onActivate();
			}

			@Override
			public void windowDeactivated(WindowEvent e)
			{
				onDeactivate();
			}
		});
		applyMenus();
		frame.pack();
	}

	/** Moves the viewer from its own window into the main window. */
	public void dock()
	{
		if (internalFrame != null || !canDock())
			return;
		Dimension size = getMainComponent().getSize();
		if (frame != null)
		{
			frameSize = frame.getSize();
			frame.getContentPane().remove(getMainComponent());
			frame.dispose();
			frame = null;
		}
		openInternalFrame();
		if (size.width > 0 && size.height > 0)
			getMainComponent().setSize(size);
		positionWindow();
		applyState(1);
	}

	/** Moves the viewer out of the main window into a window of its own. */
	public void undock()
	{
		if (frame != null)
			return;
		Dimension size = getMainComponent().getSize();
		if (internalFrame != null)
		{
			internalSize = internalFrame.getSize();
			internalFrame.getContentPane().remove(getMainComponent());
			internalFrame.dispose();
			internalFrame = null;
		}
		openFrame();
		if (size.width > 0 && size.height > 0)
			getMainComponent().setSize(size);
		positionWindow();
		applyState(1);
	}

	/** Sets the content to its default size; positionWindow then sizes the window to it. */
	protected void setDefaultSize()
	{
		getMainComponent().setSize(getMainComponent().getPreferredSize());
	}

	/**
	 * Sizes the window to its content (the saved bounds, else the content's
	 * size, else its preferred size) and places it: at the saved place, else
	 * centred on the main window.
	 */
	protected void positionWindow()
	{
		Component window = getWindow();
		if (window == null)
			return;
		int[] bounds = parseBounds(boundsText);
		Dimension size = getMainComponent().getSize();
		packWindow();
		Dimension packed = window.getSize();
		Dimension content = getMainComponent().getSize();
		Dimension stored = frame != null ? frameSize : internalSize;
		if (bounds != null && bounds[2] > 1 && bounds[3] > 1)
			window.setSize(bounds[2], bounds[3]);
		else if (stored != null)
			window.setSize(stored);
		else if (size.width > 0 && size.height > 0)
			window.setSize(packed.width - content.width + size.width, packed.height - content.height + size.height);
		if (bounds != null)
			window.setLocation(bounds[0], bounds[1]);
		else if (initialLocation != null)
			window.setLocation(initialLocation);
		else if (frame != null)
			frame.setLocationRelativeTo(ownerFrame);
		else if (window.getParent() != null)
		{
			Dimension area = window.getParent().getSize();
			window.setLocation(Math.max(0, (area.width - window.getWidth()) / 2),
					Math.max(0, (area.height - window.getHeight()) / 2));
		}
	}

	private static int[] parseBounds(String text)
	{
		if (text == null || text.length() != 24)
			return null;
		int[] bounds = new int[4];
		try
		{
			for (int i = 0; i < 4; i++)
				bounds[i] = Integer.parseInt(text.substring(i * 6, i * 6 + 6).trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return bounds;
	}

	/** Sets where the window appears when it is positioned (null: the default place). */
	protected void setInitialLocation(java.awt.Point location)
	{
		initialLocation = location == null ? null : new java.awt.Point(location);
	}

	/** True if new viewers of this kind float: when they cannot dock. */
	protected boolean isDetachedByDefault()
	{
		return !canDock();
	}

	/** Floats the viewer in its own window (true) or docks it in the main window (false). */
	public void setDetached(boolean detached)
	{
		if (detached)
			undock();
		else
			dock();
	}

	/** Minimizes the viewer's window, or restores it. */
	public void setIconified(boolean iconified)
	{
		if (frame != null)
			frame.setExtendedState(iconified ? frame.getExtendedState() | Frame.ICONIFIED
					: frame.getExtendedState() & ~Frame.ICONIFIED);
		else if (internalFrame != null)
		{
			try
			{
				internalFrame.setIcon(iconified);
			}
			catch (java.beans.PropertyVetoException e)
			{
				// the frame keeps its state
			}
		}
	}

	/** Maximizes the viewer's window. */
	public void maximize()
	{
		applyState(2);
	}

	/** Brings the viewer's window in front of the others. */
	public void bringToFront()
	{
		if (frame != null)
			frame.toFront();
		else if (internalFrame != null)
			internalFrame.toFront();
	}

	/** Brings the viewer's window to the front and makes it the active one. */
	public void activateWindow()
	{
		bringToFront();
		if (frame != null)
			frame.requestFocus();
		else if (internalFrame != null)
		{
			try
			{
				internalFrame.setSelected(true);
			}
			catch (java.beans.PropertyVetoException e)
			{
				// stays unselected
			}
		}
		onActivate();
	}

	/** Returns the usable area of the screen (without task bars). */
	protected java.awt.Rectangle getScreenArea()
	{
		return java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/** Returns the area the docked windows share (the main window's desktop). */
	protected java.awt.Rectangle getDesktopArea()
	{
		if (internalFrame != null && internalFrame.getParent() != null)
			return internalFrame.getParent().getBounds();
		return ownerFrame != null ? ownerFrame.getBounds() : getScreenArea();
	}

	/** Returns the area floating windows may take. */
	protected java.awt.Rectangle getFrameArea()
	{
		return getScreenArea();
	}

	/** Sets the size the window has while it floats. */
	protected void setFrameSize(int width, int height)
	{
		frameSize = new Dimension(width, height);
		if (frame != null)
			frame.setSize(frameSize);
	}

	/** Sets the size the window has while it is docked. */
	protected void setInternalSize(int width, int height)
	{
		internalSize = new Dimension(width, height);
		if (internalFrame != null)
			internalFrame.setSize(internalSize);
	}

	/** Sets the size of the window, docked or floating, unless one was set already. */
	protected void setDefaultFrameSize(int width, int height)
	{
		if (frameSize == null)
			setFrameSize(width, height);
		if (internalSize == null)
			setInternalSize(width, height);
	}

	/** Returns the size of the floating window, or null if it has none. */
	protected Dimension getFrameDimension()
	{
		return frame != null ? frame.getSize() : frameSize;
	}

	/** Returns the size of the docked window, or null if it has none. */
	protected Dimension getInternalDimension()
	{
		return internalFrame != null ? internalFrame.getSize() : internalSize;
	}

	/** Returns the window's bounds as positionWindow reads them: x, y, width, height, six digits each. */
	protected String getBoundsText()
	{
		Component window = getWindow();
		if (window == null)
			return "";
		java.awt.Rectangle r = window.getBounds();
		return NumberPadder.pad(r.x, 6) + NumberPadder.pad(r.y, 6) + NumberPadder.pad(r.width, 6)
				+ NumberPadder.pad(r.height, 6);
	}

	/** Places and sizes the window as saved (bounds as getBoundsText gives them). */
	protected void restoreBounds(String location, String bounds)
	{
		boundsText = bounds;
		positionWindow();
	}

	/** Shows the window in the state the constructor got. */
	protected void applyRestoredState()
	{
		applyState(getInitialState());
	}

	/** True if the viewer can be pinned: kept open while docked. */
	protected boolean canPin()
	{
		return internalFrame != null;
	}

	/** Pins the docked viewer (close requests leave it open) or unpins it. */
	public void setPinned(boolean pinned)
	{
		persistent = pinned;
	}

	/** Returns the components the viewer adds to the main window's tool bar. */
	public List<Component> getSubviewerComponents()
	{
		return new ArrayList<Component>();
	}

	/** True if the viewer shows a document (a file) rather than a value. */
	public boolean isDocumentWindow()
	{
		return false;
	}

	protected boolean isToolBarShown()
	{
		return toolBarShown;
	}

	protected boolean isCanvasToolBarShown()
	{
		return canvasToolBarShown;
	}

	/** True for rollover (flat) tool bar buttons. */
	protected boolean getToolBarStyle()
	{
		return rolloverToolBars;
	}

	/** Shows or hides the tool bar as isToolBarShown says. */
	public void updateToolBarVisibility()
	{
		javax.swing.JToolBar bar = getToolBar();
		if (bar != null)
			bar.setVisible(isToolBarShown());
	}

	/** Shows or hides the canvas tool bar as isCanvasToolBarShown says. */
	public void updateSubviewerToolBar()
	{
		layoutCanvasToolBar();
	}

	/** Lays out the tool bar again after its buttons changed. */
	protected void layoutCanvasToolBar()
	{
		javax.swing.JToolBar bar = getToolBar();
		if (bar != null)
		{
			bar.revalidate();
			bar.repaint();
		}
	}

	/**
	 * SINGLE while the docked viewer fills the main window's desktop (its
	 * tool bar then joins the main window's), else MULTIPLE.
	 */
	protected LayoutMode getLayoutMode()
	{
		return internalFrame != null && internalFrame.isMaximum() ? LayoutMode.SINGLE : LayoutMode.MULTIPLE;
	}

	/** True while the window is minimized. */
	protected boolean isCollapsed()
	{
		if (frame != null)
			return (frame.getExtendedState() & Frame.ICONIFIED) != 0;
		return internalFrame != null && internalFrame.isIcon();
	}

	/** True while the viewer is docked beside other windows of the desktop. */
	protected boolean isSplit()
	{
		return internalFrame != null && getLayoutMode() == LayoutMode.MULTIPLE;
	}

	/** True while the viewer is pinned (see setPinned). */
	protected boolean isLocked()
	{
		return persistent;
	}

	/** Opens the settings of the viewers (their icon size). */
	protected void showSettings()
	{
		new HistoryDialog().showWithText(String.valueOf(AutosizedIcon.getSize()));
	}

	/** Returns the viewer's tool bar, or null if it has none. */
	protected javax.swing.JToolBar getToolBar()
	{
		return null;
	}

	/** Fits the window to its content's preferred size. */
	protected void packWindow()
	{
		if (frame != null)
			frame.pack();
		else if (internalFrame != null)
			internalFrame.pack();
	}

	/** The state the window is first shown in, as the constructor got it. */
	protected int getInitialState()
	{
		return initialState;
	}

	/**
	 * Shows the window in a state: 0 hidden, 1 shown, 2 shown maximized. A
	 * shown viewer is registered and brought to the front.
	 */
	protected void applyState(int state)
	{
		Component window = getWindow();
		if (window == null)
			return;
		if (state == 0)
		{
			window.setVisible(false);
			return;
		}
		window.setVisible(true);
		if (state == 2)
		{
			if (frame != null)
			{
				frame.setExtendedState(Frame.MAXIMIZED_BOTH);
				maximized = true;
			}
			else
			{
				try
				{
					internalFrame.setMaximum(true);
				}
				catch (java.beans.PropertyVetoException e)
				{
					// the frame keeps its size
				}
			}
		}
		setRegistered(true);
		if (frame != null)
			frame.toFront();
		else
			internalFrame.toFront();
	}

	/** Shows a short description of the viewer: its title and document. */
	protected void showDetails()
	{
		String name = getDisplayName();
		Dialogs.showMessage(getWindow(), frameTitle, name == null ? frameTitle : frameTitle + "\n" + name);
	}

	/** True while the viewers show their status bars. */
	protected boolean isStatusBarVisible()
	{
		return statusBarVisible;
	}

	/** Shows or hides the status bar as isStatusBarVisible says. */
	public void updateStatusBar()
	{
		JComponent bar = getStatusBar();
		if (bar != null)
			bar.setVisible(isStatusBarVisible());
	}

	/** Returns the viewer's status bar, or null if it has none. */
	protected JComponent getStatusBar()
	{
		return null;
	}

	/**
	 * Called when the user closes the viewer's window: the viewer stops being
	 * the active one. Subclasses close the viewer (closeWindow).
	 */
	protected void onCloseRequest()
	{
		onDeactivate();
	}

	/**
	 * Closes the viewer.
	 *
	 * @param confirm true when the user asked for it (a subclass may ask
	 *        about unsaved changes)
	 */
	public void closeWindow(boolean confirm)
	{
		if (internalFrame != null && persistent)
			return;
		disposeWindow();
		releaseResources();
	}

	/**
	 * Returns the record by which the viewer is opened again as it was (its
	 * state and bounds, then on a line of its own what it shows), or null if
	 * it has none.
	 */
	protected StringBuilder getSettingsRecord()
	{
		return null;
	}

	/**
	 * Keeps the viewer's settings record in the user's preferences, under
	 * what the viewer shows, so that it can be opened again as it was.
	 */
	protected void storeSettings()
	{
		StringBuilder record = getSettingsRecord();
		if (record == null)
			return;
		String text = record.toString();
		String subject = text.substring(text.lastIndexOf('\n') + 1);
		java.util.prefs.Preferences node = java.util.prefs.Preferences.userNodeForPackage(ViewerFrame.class)
			.node("viewers").node(getClass().getSimpleName());
		node.put(Integer.toHexString(subject.hashCode()), text);
	}

	/** Disposes of the viewer's window. */
	protected void disposeWindow()
	{
		if (frame != null)
		{
			frame.dispose();
			frame = null;
		}
		if (internalFrame != null)
		{
			internalFrame.dispose();
			internalFrame = null;
		}
	}

	/** Unregisters the closed viewer and lets go of its menus and content. */
	protected void releaseResources()
	{
		setRegistered(false);
		menus = null;
		getContentPanel().removeAll();
	}
}
