/*
 * Builds a Swing tree of the debug session's threads, each with the frame locations read when it
 * was suspended, and keeps it in step with the session. A state listener queues a full refresh on
 * every suspend and resume. Refresh rebuilds all nodes from the session and selects the node that
 * matches the session's selected location. The updating flag stops that reselection from feeding
 * back into the session through the selection listener, which otherwise passes a clicked node's
 * location to session.select.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The debugger's thread tree: the debuggee's threads, each with the frames it had when it was
 * suspended. Selecting a thread or frame selects it in the session.
 */
public class StackTree {
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel model = new DefaultTreeModel(root);
	private final JTree tree = new JTree(model);
	private final JScrollPane scrollPane = new JScrollPane(tree);
	/**
	 * Refresh edits the Swing tree model, so it is queued on the event dispatch thread rather than
	 * run inside the listener call.
	 */
	private final StateListener stateListener = new StateAdapter() {
		@Override
		public void onSuspend(DebugEvent event) {
			SwingUtilities.invokeLater(StackTree.this::refresh);
		}

		@Override
		public void onResume(DebugEvent event) {
			SwingUtilities.invokeLater(StackTree.this::refresh);
		}
	};
	private DebugSession session;
	private boolean updating;

	public StackTree() {
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(event -> {
			// While refresh runs, reloading the model and setting the selection path fire
			// selection events; without the updating check these would call session.select again.
			// A null lead path means the selection was cleared.
			if (updating || session == null || event.getNewLeadSelectionPath() == null) {
				return;
			}
			Object item = ((DefaultMutableTreeNode) event.getNewLeadSelectionPath().getLastPathComponent())
					.getUserObject();
			if (item instanceof FrameItem) {
				session.select(((FrameItem) item).location);
			} else if (item instanceof Location) {
				session.select((Location) item);
			}
		});
	}

	/** The component that shows the tree. */
	public JComponent getComponent() {
		return scrollPane;
	}

	/** Shows the session's threads (null: none). */
	public void setSession(DebugSession session) {
		// The old session must lose the listener, or its events would keep refreshing this tree.
		if (this.session != null) {
			this.session.removeStateListener(stateListener);
		}
		this.session = session;
		if (session != null) {
			session.addStateListener(stateListener);
		}
		refresh();
	}

	/** Reads the threads again; the session's selection stays selected. */
	public void refresh() {
		// The finally block resets the flag even if reading the threads throws, so later user
		// selections still reach the session.
		updating = true;
		try {
			root.removeAllChildren();
			TreePath selected = null;
			Location selection = session == null ? null : session.getSelectedLocation();
			if (session != null) {
				List<ThreadNode> threads = session.getThreads();
				for (ThreadNode thread : threads) {
					DefaultMutableTreeNode threadNode = new DefaultMutableTreeNode(thread);
					root.add(threadNode);
					// A thread node is chosen only when the selection is on this thread and is not
					// a frame location; a frame location is matched among the frame nodes below
					// instead.
					if (selection != null && selection.getThread().equals(thread.getThread())
							&& !(selection instanceof DebugSession.FrameLocation)) {
						selected = new TreePath(new Object[] { root, threadNode });
					}
					StackSource stack = thread.getContext();
					// A thread with no stack source is shown without children.
					for (int i = 0; stack != null && i < stack.getFrameCount(); i++) {
						FrameItem frame = new FrameItem(new DebugSession.FrameLocation(thread.getThread(), i),
								stack.getFrameLocation(i));
						// Passing false makes frame nodes leaves.
						DefaultMutableTreeNode frameNode = new DefaultMutableTreeNode(frame, false);
						threadNode.add(frameNode);
						if (frame.location.equals(selection)) {
							selected = new TreePath(new Object[] { root, threadNode, frameNode });
						}
					}
				}
			}
			// Reload makes the tree drop the removed nodes before the new selection path, which
			// refers to the new nodes, is set.
			model.reload();
			if (selected != null) {
				tree.setSelectionPath(selected);
				tree.scrollPathToVisible(selected);
			}
		} finally {
			updating = false;
		}
	}

	/** A frame in the tree, shown as its method and line. */
	private static final class FrameItem {
		/**
		 * location identifies the frame by thread and index for selection; code is only used for
		 * the displayed text.
		 */
		final DebugSession.FrameLocation location;
		final com.sun.jdi.Location code;

		FrameItem(DebugSession.FrameLocation location, com.sun.jdi.Location code) {
			this.location = location;
			this.code = code;
		}

		@Override
		public String toString() {
			return CallStackPanel.describe(code);
		}
	}
}
