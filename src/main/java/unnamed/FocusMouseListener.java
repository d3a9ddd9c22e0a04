package unnamed;

import java.awt.event.MouseAdapter;

/**
 * Installed by {@link FocusTracker} on each tracked container. It does
 * nothing itself: a mouse listener makes AWT deliver the container's mouse
 * events, which FocusTracker's AWT event listener then sees.
 */
final class FocusMouseListener extends MouseAdapter
{
}
