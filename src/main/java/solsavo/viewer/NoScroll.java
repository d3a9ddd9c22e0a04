package solsavo.viewer;

/**
 * Marks a viewer component that is never scrolled: its scroll pane shows no
 * scroll bars.
 */
public interface NoScroll
{
}
