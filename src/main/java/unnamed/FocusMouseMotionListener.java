package unnamed;

import java.awt.event.MouseMotionAdapter;

/**
 * The motion counterpart of {@link FocusMouseListener}: enables the mouse
 * motion events of a tracked container for {@link FocusTracker}.
 */
final class FocusMouseMotionListener extends MouseMotionAdapter
{
}
