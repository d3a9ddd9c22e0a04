package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import solsavo.Colors;
import solsavo.viewer.jgrdi.ScopeTest;

/**
 * The viewer canvas (not the program's main window): a desktop on which the
 * scope frames of the viewed values and the floating text labels lie, a layer
 * over it for the frames' handles, an optional grid, and a status line.
 */
public class MainWindow extends JPanel
{
	/** While set, scope frames refuse to be selected. */
	static boolean suppressSelection;

	/** Orders remembered viewer sizes newest first. */
	static final Comparator<Entry> entryOrder =
		(first, second) -> Integer.compare(Entry.getOrder(second), Entry.getOrder(first));

	private static final int LABEL_GAP = 8;

	/** Carries out the "inspect" command of a scope frame. */
	interface ScopeHandler
	{
		void handle(FloatingWindow frame);
	}

	/** Moves scope frames out of the canvas into windows of their own. */
	interface DetachManager
	{
		/** Returns whether a detached frame can be sent behind other windows. */
		boolean canSendToBack();

		/** Shows the scope frame of the controller in a window of its own. */
		void detach(Controller controller);
	}

	final JDesktopPane desktop;
	final JComponent layerPane;
	final List<FloatingLabel> labels = new ArrayList<FloatingLabel>();
	/** The view state of the scope frame of each controller. */
	final Map<Controller, ViewState> viewStates = new HashMap<Controller, ViewState>();
	final Color labelForeground;
	final Border labelBorder;
	GridSettings grid;
	boolean snapToGrid;
	boolean scrollable;
	boolean autoScrollbars;
	boolean showTypeNames;
	String contextName;
	String contextText;
	String shortMessage;
	String verboseMessage;
	DebugSession debugSession;
	ScopeHandler scopeHandler;
	DetachManager detachManager;

	private final StatusPanel statusPanel;
	private final FirstStopListener firstStopListener = new FirstStopListener(this);
	private boolean gridVisible;
	private boolean labelsVisible = true;
	private boolean modified;

	public MainWindow(DebugSession session)
	{
		super(new BorderLayout());
		ThemeManager theme = ThemeManager.getInstance();
		labelForeground = theme.getColor(Colors.BLACK);
		labelBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(theme.getColor(Colors.FG_SUBDUED)),
			BorderFactory.createEmptyBorder(2, 4, 2, 4));
		desktop = new JDesktopPane()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				if (gridVisible && grid != null)
				{
					g.setColor(ThemeManager.getInstance().getColor(Colors.FG_SUBDUED));
					grid.drawGrid(g, getWidth(), getHeight());
				}
			}
		};
		layerPane = new JPanel(null);
		layerPane.setOpaque(false);
		desktop.add(layerPane, JLayeredPane.DRAG_LAYER);
		desktop.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				layerPane.setBounds(0, 0, desktop.getWidth(), desktop.getHeight());
			}
		});
		add(desktop, BorderLayout.CENTER);
		statusPanel = new StatusPanel(this);
		add(StatusPanel.getPanel(statusPanel), BorderLayout.SOUTH);
		setSession(session);
	}

	public DebugSession getSession()
	{
		return debugSession;
	}

	/**
	 * Shows the values of another debug session (or none); the canvas is told
	 * when that session first stops.
	 */
	public void setSession(DebugSession session)
	{
		if (debugSession != null)
			debugSession.removeStateListener(firstStopListener);
		debugSession = session;
		if (session != null)
			session.addStateListener(firstStopListener);
	}

	/**
	 * Called when the session stops for the first time: the frames and labels
	 * are shown again with the values of the stopped thread.
	 */
	void onFirstStop()
	{
		setMessage("Stopped", null);
		desktop.revalidate();
		repaint();
	}

	/**
	 * Shows a message in the status line; the verbose form is shown when the
	 * user asks for verbose messages, or when there is no short form.
	 */
	void setMessage(String shortText, String verboseText)
	{
		shortMessage = shortText;
		verboseMessage = verboseText == null ? shortText : verboseText;
		boolean verbose = StatusPanel.getCheckBox(statusPanel).isSelected();
		StatusPanel.getTextField(statusPanel).setText(verbose || shortText == null ? verboseMessage : shortText);
	}

	/**
	 * Sets the scope test (chosen by its label) of a scope frame's controller
	 * and shows the frame's value again.
	 */
	void setScopeTest(String label, Controller controller)
	{
		ScopeTest test = EnumSupport.findByLabel(ScopeTest.class, label, ScopeTest.getDefault());
		if (test == controller.getScopeTest())
			return;
		controller.setScopeTest(test);
		refreshScope(controller);
		markModified();
	}

	/** Takes a scope frame off the canvas. */
	void closeScopeFrame(ScopeInternalFrame frame)
	{
		viewStates.remove(ScopeInternalFrame.getScopeModel(frame));
		frame.getHandleLayer().setHandle(null);
		frame.dispose();
		desktop.remove(frame);
		desktop.repaint();
		layerPane.repaint();
		markModified();
	}

	/** Moves a scope frame into a window of its own, if the canvas can. */
	void detach(Controller controller)
	{
		if (detachManager != null)
			detachManager.detach(controller);
	}

	/** Shows the value of a scope frame again, and its title. */
	void refreshScope(Controller controller)
	{
		controller.reload();
		controller.updateView();
		ViewState state = viewStates.get(controller);
		if (state != null && ViewState.getSession(state) != null)
			ViewState.getSession(state).updateTitle();
	}

	/** Opens the dialog for the index expression of a scope frame. */
	void editScope(Controller controller)
	{
		new IndexExpressionDialog(this, controller).setIndexExpressions(this);
	}

	/** Notes that the diagram has changed since it was last saved. */
	void markModified()
	{
		if (modified)
			return;
		modified = true;
		firePropertyChange("modified", false, true);
	}

	boolean isModified()
	{
		return modified;
	}

	/**
	 * Puts a new text label on the canvas.
	 *
	 * @param gridSnap whether the location may be snapped to the grid
	 */
	FloatingLabel createLabel(Point location, String text, boolean dockable, boolean gridSnap)
	{
		FloatingLabel label = new FloatingLabel(this, location, dockable, text, gridSnap);
		FloatingLabel.getFrame(label).setVisible(labelsVisible);
		markModified();
		return label;
	}

	/**
	 * Returns where a new label goes: below the last label, or at the top
	 * left corner of the canvas.
	 */
	Point getLabelLocation()
	{
		if (labels.isEmpty())
			return new Point(LABEL_GAP, LABEL_GAP);
		FloatingWindow last = FloatingLabel.getFrame(labels.get(labels.size() - 1));
		return new Point(last.getX(), last.getY() + last.getHeight() + LABEL_GAP);
	}

	/**
	 * Returns whether a point of the canvas's layer lies on the given frame.
	 */
	static boolean isWithinBounds(MainWindow mainWindow, JInternalFrame frame, Point point)
	{
		Rectangle bounds = SwingUtilities.convertRectangle(frame.getParent(), frame.getBounds(),
			mainWindow.layerPane);
		return bounds.contains(point);
	}

	/** Returns the text that names the subject of a scope frame. */
	static String describe(Object subject)
	{
		return subject == null ? "" : subject.toString();
	}

	/** Returns the title of a scope as shown to the user. */
	static String displayName(String title)
	{
		return title == null ? "" : title;
	}

	public boolean isGridVisible()
	{
		return gridVisible;
	}

	public void setGridVisible(boolean visible)
	{
		gridVisible = visible;
		desktop.repaint();
	}

	public GridSettings getGridSettings()
	{
		return grid;
	}

	public void setGridSettings(GridSettings grid)
	{
		this.grid = grid;
		desktop.repaint();
	}

	public boolean isLabelsVisible()
	{
		return labelsVisible;
	}

	public void setLabelsVisible(boolean visible)
	{
		labelsVisible = visible;
		for (FloatingLabel label : labels)
			FloatingLabel.getFrame(label).setVisible(visible);
	}
}
