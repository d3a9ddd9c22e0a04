package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import com.sun.jdi.StackFrame;

/**
 * The source of the selected frame, its current line marked. A click on a line makes it the
 * line Run to Cursor runs to; a double click sets or clears a breakpoint there.
 */
public class SourcePane extends JTextArea {
	private final DefaultHighlighter.DefaultHighlightPainter currentLine =
			new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 240, 150));
	private final ChangeListener selectionListener = event -> SwingUtilities.invokeLater(this::refresh);
	private DebugSession session;
	private File shownFile;
	private String className;

	public SourcePane() {
		setEditable(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (session == null || className == null) {
					return;
				}
				int line;
				try {
					line = getLineOfOffset(viewToModel2D(e.getPoint())) + 1;
				} catch (BadLocationException ex) {
					return;
				}
				session.setCursor(className, line);
				if (e.getClickCount() == 2) {
					session.toggleBreakpoint(className, line);
				}
			}
		});
	}

	/** Shows the source of the session's selected frame (null: nothing). */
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

	/** Shows the selected frame's source and marks its line. */
	public void refresh() {
		StackFrame frame = session == null ? null : session.getSelectedFrame();
		getHighlighter().removeAllHighlights();
		if (frame == null) {
			return;
		}
		com.sun.jdi.Location location = frame.location();
		File file = session.findSource(location);
		className = location.declaringType().name();
		int dollar = className.indexOf('$');
		if (dollar > 0) {
			className = className.substring(0, dollar);
		}
		if (file == null) {
			shownFile = null;
			setText("No source for " + CallStackPanel.describe(location));
			return;
		}
		if (!file.equals(shownFile)) {
			try {
				setText(new String(Files.readAllBytes(file.toPath()), BuildSupport.getCharset(file.getParentFile())));
				shownFile = file;
			} catch (IOException e) {
				shownFile = null;
				setText("Cannot read " + file + ": " + e.getMessage());
				return;
			}
		}
		int line = location.lineNumber() - 1;
		if (line < 0 || line >= getLineCount()) {
			return;
		}
		try {
			int start = getLineStartOffset(line);
			getHighlighter().addHighlight(start, getLineEndOffset(line), currentLine);
			setCaretPosition(start);
		} catch (BadLocationException e) {
			// the line is there: checked above
		}
	}
}
