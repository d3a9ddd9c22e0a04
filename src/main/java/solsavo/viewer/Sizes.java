package solsavo.viewer;

/**
 * Sizes of the parts of a viewer's drawing, derived from its font height.
 */
public final class Sizes
{
	private Sizes()
	{
	}

	/**
	 * Returns the width of the thinnest edge drawn around a viewer: a tenth
	 * of the font height, at least one pixel.
	 */
	public static int getVeryThinEdge(int fontHeight)
	{
		return Math.max(1, fontHeight / 10);
	}
}
