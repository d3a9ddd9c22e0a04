package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import solsavo.Colors;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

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
	/** The gap between frames that the canvas lays out. */
	private static final int FRAME_GAP = 20;
	/** The version of the diagram files that this canvas writes. */
	static final int FILE_VERSION = 100;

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
	final Map<Controller, ViewState> viewStates = new LinkedHashMap<Controller, ViewState>();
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
	final CanvasHandler handler;

	private final StatusPanel statusPanel;
	private final FirstStopListener firstStopListener = new FirstStopListener(this);
	private boolean gridVisible;
	private boolean labelsVisible = true;
	private boolean modified;
	private boolean viewerEnabled = true;
	/** The canvas shows one value (a viewer), not a diagram of its own. */
	private final boolean viewerMode;

	/**
	 * @param scrollable whether the scope frames always scroll their values
	 * @param showTypeNames whether the frames' titles show the type names
	 * @param viewerMode whether the canvas shows one value (a viewer) only
	 * @param handler what the canvas tells its window
	 */
	public MainWindow(DebugSession2 session, boolean scrollable, boolean showTypeNames, boolean viewerMode,
		CanvasHandler handler)
	{
		super(new BorderLayout());
		this.scrollable = scrollable;
		this.showTypeNames = showTypeNames;
		this.viewerMode = viewerMode;
		this.handler = handler;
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
	public void setSession(DebugSession2 session)
	{
		if (debugSession != null)
			debugSession.removeStateListener(firstStopListener);
		// DebugSession is the one kind of session there is
		debugSession = (DebugSession) session;
		if (debugSession != null)
			debugSession.addStateListener(firstStopListener);
	}

	/**
	 * Called when the session stops for the first time: the frames and labels
	 * are shown again with the values of the stopped thread.
	 */
	void onFirstStop()
	{
		setMessage("Stopped", null);
		for (Controller controller : new ArrayList<Controller>(viewStates.keySet()))
			refreshScope(controller);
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
		if (handler != null)
			handler.showStatus(shortText, null, false);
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
		if (state != null && ViewState.getFrame(state) != null)
			ViewState.getFrame(state).updateTitle();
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
		// a viewer's value is no document to be saved
		if (handler != null && !viewerMode)
			handler.diagramModified();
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

	/**
	 * Shows a value in a new scope frame at the given point: the expression
	 * (location, else the context's text, else the value's) evaluated in the
	 * scope, with the index expression extra (null: none). A saved frame
	 * state (document) is shown as it was saved instead.
	 */
	public void showValue(DebugSession2 session, Context context, Value value, Type type, String location,
		String extra, Scope scope, ScopeTest test, Point point, Document document)
	{
		setSession(session);
		updateContext();
		if (document != null)
		{
			try
			{
				load(document, FILE_VERSION);
			}
			catch (ParseException3 ex)
			{
				setMessage(ex.getMessage(), null);
			}
			return;
		}
		String subject = location != null ? location
			: context != null ? context.getText() : value != null ? value.toString() : type.toString();
		Controller controller = new Controller(subject, scope, test);
		if (extra != null)
			controller.setIndexExpression(extra);
		if (value != null)
			controller.setNode(value);
		addScopeFrame(controller, point, null);
		if (handler != null)
			handler.sourceChanged(subject);
	}

	/** Puts a scope frame for the controller on the canvas (size null: its preferred size). */
	ScopeInternalFrame addScopeFrame(Controller controller, Point location, Dimension size)
	{
		ViewState state = new ViewState();
		ScopeInternalFrame frame = new ScopeInternalFrame(this, controller, state);
		ViewState.setFrame(state, frame);
		viewStates.put(controller, state);
		frame.createComponents();
		frame.setInhibited(!viewerEnabled);
		desktop.add(frame);
		if (size == null)
			frame.pack();
		else
			frame.setSize(size);
		frame.setLocation(location);
		frame.setVisible(true);
		controller.updateTitles();
		markModified();
		return frame;
	}

	/** Takes the notes of the canvas's window as the context its frames show. */
	private void updateContext()
	{
		if (handler == null)
			return;
		contextName = handler.getContextName();
		contextText = handler.getContextText();
	}

	/** The scope frames on the canvas. */
	private List<ScopeInternalFrame> getScopeFrames()
	{
		List<ScopeInternalFrame> frames = new ArrayList<ScopeInternalFrame>();
		for (ViewState state : viewStates.values())
			if (ViewState.getFrame(state) != null)
				frames.add(ViewState.getFrame(state));
		return frames;
	}

	/**
	 * Writes the diagram (grid, labels and scope frames) into a new element
	 * of the document, which is returned; the diagram counts as saved then.
	 */
	public Element save(Document document)
	{
		Element root = document.createElement("diagram");
		root.setAttribute("version", String.valueOf(FILE_VERSION));
		XmlUtil.setAttribute(document, root, "grid", gridVisible);
		XmlUtil.setAttribute(document, root, "labels", labelsVisible);
		if (grid != null)
		{
			Element gridElement = document.createElement("gridSettings");
			grid.saveTo(document, gridElement);
			root.appendChild(gridElement);
		}
		for (FloatingLabel label : labels)
		{
			FloatingWindow frame = FloatingLabel.getFrame(label);
			Element element = document.createElement("label");
			XmlUtil.setAttribute(document, element, "x", frame.getX());
			XmlUtil.setAttribute(document, element, "y", frame.getY());
			XmlUtil.setAttribute(document, element, "text", FloatingLabel.getTitle(label));
			root.appendChild(element);
		}
		Map<Scope, Integer> scopes = new HashMap<Scope, Integer>();
		for (ScopeInternalFrame frame : getScopeFrames())
		{
			Controller controller = ScopeInternalFrame.getScopeModel(frame);
			Element element = document.createElement("frame");
			XmlUtil.setAttribute(document, element, "x", frame.getX());
			XmlUtil.setAttribute(document, element, "y", frame.getY());
			XmlUtil.setAttribute(document, element, "width", frame.getWidth());
			XmlUtil.setAttribute(document, element, "height", frame.getHeight());
			Element model = document.createElement("model");
			controller.toXML(document, model, scopes);
			element.appendChild(model);
			frame.saveState(document, element, scopes);
			root.appendChild(element);
		}
		modified = false;
		return root;
	}

	/**
	 * Replaces the diagram with the one read from a diagram file (a document
	 * or its root element) of at most the given version.
	 */
	public void load(Node node, int maxVersion) throws ParseException3
	{
		Element root = node instanceof Document ? XmlUtil.findRoot((Document) node, "diagram") : (Element) node;
		if (XmlUtil.getInt(root, "version", false, FILE_VERSION) > maxVersion)
			throw new ParseException3("The diagram was written by a newer version");
		clearDiagram();
		Element gridElement = XmlUtil.getChild(root, "gridSettings", false);
		if (gridElement != null)
			setGridSettings(new GridSettings(gridElement, 100));
		setGridVisible(XmlUtil.getBoolean(root, "grid", false, false));
		for (Element element : XmlUtil.getChildElements(root, "label"))
			createLabel(new Point(XmlUtil.getInt(element, "x", true, 0), XmlUtil.getInt(element, "y", true, 0)),
				XmlUtil.getString(element, "text", false, ""), true, false);
		setLabelsVisible(XmlUtil.getBoolean(root, "labels", false, true));
		Map<String, Scope> scopes = new HashMap<String, Scope>();
		for (Element element : XmlUtil.getChildElements(root, "frame"))
		{
			Element model = XmlUtil.getChild(element, "model", true);
			for (Element scopeElement : XmlUtil.getChildElements(model, "scope"))
				scopes.put(scopeElement.getAttribute("id"), new Scope(
					XmlUtil.getString(scopeElement, "class", false, null),
					XmlUtil.getString(scopeElement, "method", false, null),
					XmlUtil.getString(scopeElement, "signature", false, null)));
			String scopeId = XmlUtil.getString(model, "scope", false, null);
			String testId = XmlUtil.getString(model, "test", false, null);
			ScopeTest test = EnumSupport.findByID(ScopeTest.class, testId, null);
			Controller controller = new Controller(XmlUtil.getString(model, "subject", true, null),
				scopeId == null ? null : scopes.get(scopeId), test);
			String index = XmlUtil.getString(model, "index", false, null);
			if (index != null)
				controller.setIndexExpression(index);
			addScopeFrame(controller,
				new Point(XmlUtil.getInt(element, "x", true, 0), XmlUtil.getInt(element, "y", true, 0)),
				new Dimension(XmlUtil.getInt(element, "width", true, 0), XmlUtil.getInt(element, "height", true, 0)));
		}
		updateContext();
		modified = false;
	}

	/** Takes all scope frames and labels off the canvas. */
	public void clearDiagram()
	{
		for (ScopeInternalFrame frame : getScopeFrames())
			closeScopeFrame(frame);
		for (FloatingLabel label : new ArrayList<FloatingLabel>(labels))
		{
			FloatingLabel.getFrame(label).dispose();
			desktop.remove(FloatingLabel.getFrame(label));
		}
		labels.clear();
		desktop.repaint();
		markModified();
	}

	/** Lays the scope frames out in rows across the canvas, in the order they were put on it. */
	public void layoutDiagram()
	{
		int x = FRAME_GAP;
		int y = FRAME_GAP;
		int rowHeight = 0;
		for (ScopeInternalFrame frame : getScopeFrames())
		{
			if (x > FRAME_GAP && x + frame.getWidth() > desktop.getWidth())
			{
				x = FRAME_GAP;
				y += rowHeight + FRAME_GAP;
				rowHeight = 0;
			}
			frame.setLocation(x, y);
			x += frame.getWidth() + FRAME_GAP;
			rowHeight = Math.max(rowHeight, frame.getHeight());
		}
		afterMove();
	}

	/** Cascades the scope frames from the top left corner of the canvas. */
	public void arrangeDiagram()
	{
		int offset = FRAME_GAP;
		for (ScopeInternalFrame frame : getScopeFrames())
		{
			frame.setLocation(offset, offset);
			frame.toFront();
			offset += FRAME_GAP;
		}
		afterMove();
	}

	/** Moves the diagram (frames and labels) so that its top left part lies at the top left of the canvas. */
	public void fitDiagram()
	{
		List<Component> parts = new ArrayList<Component>(getScopeFrames());
		for (FloatingLabel label : labels)
			parts.add(FloatingLabel.getFrame(label));
		if (parts.isEmpty())
			return;
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		for (Component part : parts)
		{
			minX = Math.min(minX, part.getX());
			minY = Math.min(minY, part.getY());
		}
		for (Component part : parts)
			part.setLocation(part.getX() - minX + LABEL_GAP, part.getY() - minY + LABEL_GAP);
		afterMove();
	}

	private void afterMove()
	{
		for (ScopeInternalFrame frame : getScopeFrames())
			frame.updateBounds();
		desktop.repaint();
		layerPane.repaint();
		markModified();
	}

	/** Shows all scope frames expanded (or collapsed to their titles' sizes). */
	public void setExpanded(boolean expanded)
	{
		for (ScopeInternalFrame frame : getScopeFrames())
		{
			ViewState state = ScopeInternalFrame.getScrollContext(frame);
			if (ViewState.isExpanded(state) == expanded)
				continue;
			ViewState.setExpanded(state, expanded);
			frame.getRootPane().revalidate();
		}
		markModified();
	}

	/** Whether the frames' titles show the type names of their values. */
	public boolean isDetailed()
	{
		return showTypeNames;
	}

	public void setDetailed(boolean detailed)
	{
		showTypeNames = detailed;
		for (ScopeInternalFrame frame : getScopeFrames())
			frame.updateTitle();
	}

	/** Lets the scope frames be selected (and worked with), or not. */
	public void setViewerEnabled(boolean enabled)
	{
		viewerEnabled = enabled;
		for (ScopeInternalFrame frame : getScopeFrames())
			frame.setInhibited(!enabled);
	}

	/** Shows the canvas again after its window was moved (docked or floating). */
	public void refreshView()
	{
		layerPane.setBounds(0, 0, desktop.getWidth(), desktop.getHeight());
		for (ScopeInternalFrame frame : getScopeFrames())
			frame.updateBounds();
		revalidate();
		repaint();
	}

	/** Closes the dialogs of the labels. */
	public void closeDialogs()
	{
		for (FloatingLabel label : labels)
			if (FloatingLabel.getEditor(label) != null)
				FloatingLabel.getEditor(label).close();
	}

	/** Lets go of the debug session and the dialogs; the canvas is closed. */
	public void release()
	{
		closeDialogs();
		setSession(null);
	}
}
