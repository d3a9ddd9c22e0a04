/*
 * Lists a debug session's breakpoints as "class:line" strings, and Delete toggles off the selected
 * ones. A change listener on the session reloads the list, and setSession moves that listener from
 * the old session to the new one before reading again.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/** The session's breakpoints ("class:line"); Delete clears the selected ones. */
public class BreakpointPanel extends JList<String> {
	private final DefaultListModel<String> breakpoints = new DefaultListModel<>();
	/**
	 * The reload is posted with invokeLater so that the Swing list model is changed on the event
	 * thread.
	 */
	private final ChangeListener changeListener = event -> SwingUtilities.invokeLater(this::refresh);
	private DebugSession session;

	public BreakpointPanel() {
		setModel(breakpoints);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE && session != null) {
					for (String breakpoint : getSelectedValuesList()) {
						int colon = breakpoint.lastIndexOf(':');
						session.toggleBreakpoint(breakpoint.substring(0, colon),
								Integer.parseInt(breakpoint.substring(colon + 1)));
					}
				}
			}
		});
	}

	/** Shows the session's breakpoints (null: none). */
	public void setSession(DebugSession session) {
		if (this.session != null) {
			this.session.removeChangeListener(changeListener);
		}
		this.session = session;
		if (session != null) {
			session.addChangeListener(changeListener);
		}
		refresh();
	}

	/** Reads the breakpoints again. */
	public void refresh() {
		breakpoints.clear();
		if (session != null) {
			for (String breakpoint : session.getBreakpoints()) {
				breakpoints.addElement(breakpoint);
			}
		}
	}
}
