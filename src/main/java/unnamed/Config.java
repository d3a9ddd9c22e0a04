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
}
