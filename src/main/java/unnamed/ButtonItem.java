package unnamed;

import javax.swing.Icon;

/**
 * What a button of the document tab strip (ToolbarButton2) shows and does: one open window.
 */
interface ButtonItem {
	String getLabel();

	String getToolTip();

	/** The text shown for the button's arrow. */
	String getDescription();

	/** Whether the button is marked with an up or a down arrow. */
	boolean isUpMarked();

	boolean isDownMarked();

	/** An icon of the given size; the current one (or null) may be reused. */
	Icon createIcon(int width, int height, Icon current);

	/** Runs the item's action (the button's arrow was pressed). */
	void perform();
}
