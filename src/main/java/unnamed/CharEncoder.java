package unnamed;

import java.awt.Color;

/** The look of the text styles that exporters write out. */
public interface CharEncoder
{
	/** The font style of the style index: bit 1 bold, bit 2 italic (as {@link java.awt.Font}). */
	int getStyle(int styleIndex);

	Color getColor(int styleIndex);

	/** The colour of chars flagged as special (marked text). */
	Color getFlaggedColor();
}
