package solsavo;

import java.awt.Paint;

/**
 * Describes a drawn icon: the paints of its parts (null for a part not drawn)
 * for an icon of the given size at the given position, and its key and text.
 */
public interface GIconData
{
	public Paint getBorderPaint(int x, int y, int size);

	public Paint getBackgroundPaint(int x, int y, int size);

	public Paint getOutlinedBorderPaint(int x, int y, int size);

	/** Returns the key that identifies the icon. */
	public String getKey();

	/** Returns the text drawn in or shown with the icon. */
	public String getText();
}
