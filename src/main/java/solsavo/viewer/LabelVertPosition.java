package solsavo.viewer;

/**
 * Where a viewer's label is placed vertically against the viewer.
 */
public enum LabelVertPosition
{
	TOP,
	CENTER,
	BOTTOM
}
