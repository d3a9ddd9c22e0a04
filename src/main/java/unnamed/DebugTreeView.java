package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;

import solsavo.viewer.jgrdi.Scope;

/**
 * The debugger's variable tree: "this", the local variables of the selected frame and the watch
 * expressions, each opened into its fields or elements. Its context menu acts on the item under
 * the mouse.
 */
public class DebugTreeView extends JTree {
	/** Arrays show at most this many elements. */
	private static final int MAX_ELEMENTS = 200;

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel model = new DefaultTreeModel(root, true);
	private final CloseListener2 changeListener = new TreeChangeAdapter(this);
	private final boolean menuEnabled;
	private final ChangeListener selectionListener = event -> SwingUtilities.invokeLater(this::refresh);
	private final ListDataListener watchListener = new ListDataListener() {
		@Override
		public void intervalAdded(ListDataEvent e) {
			refresh();
		}

		@Override
		public void intervalRemoved(ListDataEvent e) {
			refresh();
		}

		@Override
		public void contentsChanged(ListDataEvent e) {
			refresh();
		}
	};
	private PopupMenuBuilder menuBuilder;
	private DebugSession session;
	private ListModel2<String> watchModel;

	/**
	 * @param rootVisible whether the (empty) root shows
	 * @param showsRootHandles whether the top items have handles
	 * @param menuEnabled whether the context menu opens
	 * @param name the accessible name
	 */
	public DebugTreeView(boolean rootVisible, boolean showsRootHandles, boolean menuEnabled, String name) {
		this.menuEnabled = menuEnabled;
		setModel(model);
		setRootVisible(rootVisible);
		setShowsRootHandles(showsRootHandles);
		getAccessibleContext().setAccessibleName(name);
		addTreeWillExpandListener(new TreeExpandVetoAdapter(this));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showMenu(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showMenu(e);
			}
		});
	}

	/** Shows the session's variables (null: none). */
	public void setSession(DebugSession session) {
		if (this.session != null) {
			this.session.removeChangeListener(selectionListener);
		}
		this.session = session;
		if (session != null) {
			session.addChangeListener(selectionListener);
		}
		refresh();
	}

	/** The watch expressions to show after the variables. */
	public void setWatchModel(ListModel2<String> watchModel) {
		if (this.watchModel != null) {
			this.watchModel.removeListDataListener(watchListener);
		}
		this.watchModel = watchModel;
		watchModel.addListDataListener(watchListener);
		refresh();
	}

	/** The context menu comes from builder. */
	public void setMenuBuilder(PopupMenuBuilder builder) {
		menuBuilder = builder;
	}

	/** Reads the selected frame's variables and the watches again. */
	public void refresh() {
		root.removeAllChildren();
		StackFrame frame = session == null ? null : session.getSelectedFrame();
		if (frame != null) {
			try {
				ObjectReference self = frame.thisObject();
				if (self != null) {
					root.add(new ValueNode("this", self, null, false));
				}
				for (LocalVariable local : frame.visibleVariables()) {
					root.add(new ValueNode(local.name(), frame.getValue(local), null, true));
				}
			} catch (AbsentInformationException e) {
				root.add(new DefaultMutableTreeNode("(no variable information: compile with -g)", false));
			} catch (ObjectCollectedException | VMDisconnectedException | com.sun.jdi.InvalidStackFrameException e) {
				root.removeAllChildren();
			}
		}
		if (watchModel != null && session != null) {
			for (String expression : watchModel.getItems()) {
				try {
					root.add(new ValueNode(expression, session.evaluate(expression), null, false));
				} catch (IllegalArgumentException | VMDisconnectedException e) {
					root.add(new DefaultMutableTreeNode(expression + ": " + e.getMessage(), false));
				}
			}
		}
		model.reload();
	}

	/** Opens the item of the path and shows it. */
	public void openPath(TreePath path) {
		expandPath(path);
		scrollPathToVisible(path);
	}

	/** Reads the item of the path again (an array from the element its context chose). */
	public void refreshPath(TreePath path) {
		if (path != null && path.getLastPathComponent() instanceof ValueNode) {
			ValueNode node = (ValueNode) path.getLastPathComponent();
			node.loaded = false;
			node.load();
			expandPath(path);
		}
	}

	/** Repaints the node (a node of this tree). */
	public void nodeChanged(Object node) {
		if (node instanceof DefaultMutableTreeNode) {
			model.nodeChanged((DefaultMutableTreeNode) node);
		}
	}

	/** Reads the fields or elements of a value when it is opened the first time. */
	public void handleWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		Object last = event.getPath().getLastPathComponent();
		if (last instanceof ValueNode) {
			((ValueNode) last).load();
		}
	}

	/** Opened values are read again when next opened. */
	public void handleWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		Object last = event.getPath().getLastPathComponent();
		if (last instanceof ValueNode && last != root) {
			((ValueNode) last).loaded = false;
		}
	}

	/** The expression that reaches the item of the path: "a.b[2].c"; null if it is not a value. */
	public static String getPathText(TreePath path) {
		if (path == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (Object component : path.getPath()) {
			if (!(component instanceof ValueNode)) {
				continue;
			}
			String name = ((ValueNode) component).name;
			if (text.length() > 0 && !name.startsWith("[")) {
				text.append('.');
			}
			text.append(name);
		}
		return text.length() == 0 ? null : text.toString();
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger() || !menuEnabled || menuBuilder == null || session == null) {
			return;
		}
		TreePath path = getPathForLocation(e.getX(), e.getY());
		Context context = null;
		boolean element = false;
		if (path != null && path.getLastPathComponent() instanceof ValueNode) {
			ValueNode node = (ValueNode) path.getLastPathComponent();
			context = session.createContext(node.name, node.value, node.field, node.variable);
			node.context = context;
			element = node.name.startsWith("[");
			setSelectionPath(path);
		}
		StackFrame frame = session.getSelectedFrame();
		Scope scope = frame == null ? null : new Scope(frame.location().declaringType().name(),
				frame.location().method().name(), frame.location().method().signature());
		JPopupMenu menu = menuBuilder.create(session, this, path, context, element, scope, this);
		if (menu != null) {
			menu.show(this, e.getX(), e.getY());
		}
	}

	/** A value in the tree: a variable, field or element. */
	private final class ValueNode extends DefaultMutableTreeNode {
		final String name;
		final Value value;
		final Field field;
		final boolean variable;
		boolean loaded;
		/** The item's context-menu context: it holds the first element an array shows. */
		Context context;

		ValueNode(String name, Value value, Field field, boolean variable) {
			super(name + " = " + DebugSession.describe(value),
					value instanceof ObjectReference && !(value instanceof StringReference));
			this.name = name;
			this.value = value;
			this.field = field;
			this.variable = variable;
		}

		void load() {
			if (loaded) {
				return;
			}
			loaded = true;
			removeAllChildren();
			try {
				if (value instanceof ArrayReference) {
					ArrayReference array = (ArrayReference) value;
					int first = context == null ? 0 : Math.min(Math.max(0, context.getIndex()), array.length());
					List<Value> values = array.getValues(first, Math.min(array.length() - first, MAX_ELEMENTS));
					for (int i = 0; i < values.size(); i++) {
						add(new ValueNode("[" + (first + i) + "]", values.get(i), null, true));
					}
				} else if (value instanceof ObjectReference) {
					ObjectReference object = (ObjectReference) value;
					for (Field f : object.referenceType().allFields()) {
						Value v = f.isStatic() ? f.declaringType().getValue(f) : object.getValue(f);
						add(new ValueNode(f.name(), v, f, true));
					}
				}
			} catch (ObjectCollectedException | VMDisconnectedException e) {
				add(new DefaultMutableTreeNode("(" + e + ")", false));
			}
			model.nodeStructureChanged(this);
			changeListener.onClose(new NodeEvent(DebugTreeView.this, this));
		}
	}
}
