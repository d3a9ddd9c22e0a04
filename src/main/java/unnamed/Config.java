package unnamed;

import javax.swing.JPanel;

/**
 * Base of the text views that a panel hands out as its editor (the console's text view, the
 * editor pane).
 */
public abstract class Config extends JPanel
{
	/** Revision counter of document settings: each new settings object takes the next revision. */
	public static int baseRevision;

	public abstract void selectAllText();

	public abstract void copySelectedText();

	public abstract void cutSelectedText();

	/** Removes all text. */
	public abstract void clearContent();

	/** Ends the process whose output is shown. */
	public abstract void stopProcess();

	/** Writes the output that waits into the text. */
	public abstract void commitPending();

	/** Prints the text as the format says, on pages of the page format. */
	public abstract void printText(PrintFormat format, java.awt.print.PageFormat page);

	/** Colours the text again and lays it out. */
	public abstract void refreshView();
}
