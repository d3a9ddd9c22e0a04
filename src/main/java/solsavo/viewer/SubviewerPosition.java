package solsavo.viewer;

/**
 * Where the panel of a viewer's sub-viewers is placed against the viewer.
 */
public enum SubviewerPosition
{
	BOTTOM
}
