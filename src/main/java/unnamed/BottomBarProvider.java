package unnamed;

import java.awt.Component;

/**
 * The status bar that a {@link DockLayeredPane} lays out above or below its
 * main component, with an optional overlay over the main component.
 */
public interface BottomBarProvider
{
  /** The bar itself. */
  Component getBar();

  /** A component laid over the main component, or null. */
  Component getOverlay();

  /** The height taken from the main component. */
  int getOffset();

  /** Whether the bar is at the top rather than the bottom. */
  boolean isAtTop();

  /** Whether, at the top, the main component starts at {@link #getOffset()} instead of below the bar. */
  boolean isOffsetApplied();
}
