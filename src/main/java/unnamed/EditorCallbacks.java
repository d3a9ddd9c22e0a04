package unnamed;

import java.awt.Component;

/**
 * What an editor component asks of the panel or window that hosts it.
 */
interface EditorCallbacks
{
	/** Passes an editor event on to the main window. */
	void onEvent(EditorEvent event);

	/** Shows a status message. */
	void showMessage(String message);

	void showWaitCursor();

	void hideWaitCursor();

	/** Moves the focus on from the editor, forwards or backwards. */
	void transferFocus(Component component, boolean forward);

	/** The component that has the focus in the host's window. */
	Component getFocusOwner();
}
