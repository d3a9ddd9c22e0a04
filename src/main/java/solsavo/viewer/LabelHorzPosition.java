package solsavo.viewer;

/**
 * Where a viewer's label is placed horizontally against the viewer.
 */
public enum LabelHorzPosition
{
	LEFT,
	CENTER,
	RIGHT
}
