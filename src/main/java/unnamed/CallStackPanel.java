/*
 * Lists the call stack of the thread at the session's selected location, one described frame per
 * row, and keeps it current: setSession moves the change listener from the old session to the new
 * one, and each change re-runs refresh, which rebuilds the rows through SuspendContext and selects
 * the frame the location names. Double-clicking a row passes the thread and the row index back to
 * the session's selectFrame.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import com.sun.jdi.ThreadReference;

/** The frames of the selected thread, innermost first; a double click selects a frame. */
public class CallStackPanel extends JList<String> {
	private final DefaultListModel<String> frames = new DefaultListModel<>();
	/**
	 * Defers refresh to the Swing event thread by invokeLater, whichever thread fires the change.
	 */
	private final ChangeListener selectionListener = event -> SwingUtilities.invokeLater(this::refresh);
	private DebugSession session;
	private ThreadReference thread;

	public CallStackPanel() {
		setModel(frames);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = locationToIndex(e.getPoint());
				// locationToIndex gives -1 on an empty list; with no session or no thread a double
				// click does nothing.
				if (e.getClickCount() == 2 && index >= 0 && session != null && thread != null) {
					session.selectFrame(thread, index);
				}
			}
		});
	}

	/** A code location as "Class.method (File:line)". */
	static String describe(com.sun.jdi.Location code) {
		if (code == null) {
			return "?";
		}
		String source;
		try {
			source = code.sourceName();
		} catch (com.sun.jdi.AbsentInformationException e) {
			source = "unknown source";
		}
		return code.declaringType().name() + "." + code.method().name() + " ("
				+ (code.method().isNative() ? "native" : source + ":" + code.lineNumber()) + ")";
	}

	/** Shows the frames of the session's selected thread (null: none). */
	public void setSession(DebugSession session) {
		// Detaching from the old session stops its changes from refreshing this panel after the
		// switch.
		if (this.session != null) {
			this.session.removeChangeListener(selectionListener);
		}
		this.session = session;
		if (session != null) {
			session.addChangeListener(selectionListener);
		}
		refresh();
	}

	/** Reads the frames again. */
	public void refresh() {
		frames.clear();
		Location selection = session == null ? null : session.getSelectedLocation();
		// The thread is kept for the double-click handler; with no selected location it becomes
		// null and the list stays empty.
		thread = selection == null ? null : selection.getThread();
		if (thread == null) {
			return;
		}
		SuspendContext stack = new SuspendContext(thread);
		for (int i = 0; i < stack.getFrameCount(); i++) {
			frames.addElement(describe(stack.getFrameLocation(i)));
		}
		// A location without a frame index selects the innermost frame, 0; the size check skips
		// selecting when the stack is shorter, e.g. index 3 with only 2 frames.
		int index = selection instanceof DebugSession.FrameLocation
				? ((DebugSession.FrameLocation) selection).getFrameIndex() : 0;
		if (index < frames.size()) {
			setSelectedIndex(index);
		}
	}
}
