package unnamed;

import java.awt.Component;

import javax.swing.JDialog;

/** The debugger panel as the session's views and dialogs see it. */
public interface DebugHost {

	/** Shows a message (type is a JOptionPane message type). */
	void showMessage(String title, String message, Component source, int type);

	/** An entry was chosen in a {@link RecentEntryDialog} opened for command with resultCode. */
	void entrySelected(String command, String entry, JDialog dialog, int resultCode);
}
