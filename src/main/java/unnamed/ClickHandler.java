package unnamed;

import java.awt.Point;

/**
 * Handles a click on a piece of text (a link, an expression, a dropped
 * item) at a location of a component.
 */
interface ClickHandler
{
    /** Whether a click at the location is handled at all. */
    boolean accepts(Point location);

    void onSingleClick(String text, Point location);

    void onDoubleClick(String text, Point location);
}
