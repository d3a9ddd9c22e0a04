/*
 * Stacks three layers: the main component on the default layer, the provider's bar above it on the
 * palette layer, and an optional overlay on the modal layer. doLayout positions all of them by
 * hand. The bar keeps its preferred height at the top or the bottom, the main component's height
 * shrinks by the provider's offset, and the overlay copies the main component's bounds.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class DockLayeredPane extends JLayeredPane {
  private JComponent mainComponent;
  private BottomBarProvider bottomBar;
  private Component modalComponent;
  
  public DockLayeredPane(JComponent mainComponent, BottomBarProvider bottomBar) {
    this.mainComponent = mainComponent;
    this.bottomBar = bottomBar;
    add(mainComponent, JLayeredPane.DEFAULT_LAYER);
    add(bottomBar.getBar(), JLayeredPane.PALETTE_LAYER);
    modalComponent = bottomBar.getOverlay();
    if (modalComponent != null) 
      add(modalComponent, JLayeredPane.MODAL_LAYER);
  }
  /**
   * Example: a 800x600 pane with a bar 24 high and an offset of 24, docked at the bottom, gives a
   * main area of 800x576 at y=0 and places the bar at y=576. When the bar is at the top and the
   * offset is not applied, the main component starts at the bar height, but its height is still
   * reduced by the offset.
   */
  public void doLayout() {
    int statusHeight = bottomBar.getBar().getPreferredSize().height;
    int statusOffset = bottomBar.getOffset();
    Dimension dim = getSize();
    mainComponent.setSize(dim.width, dim.height - statusOffset);
    bottomBar.getBar().setSize(dim.width, statusHeight);
    if (bottomBar.isAtTop()) {
      bottomBar.getBar().setLocation(0, 0);
      if (bottomBar.isOffsetApplied()) {
          mainComponent.setLocation(0, statusOffset);
      }
      else {
          mainComponent.setLocation(0, statusHeight);
      }
    }
    else {
      mainComponent.setLocation(0, 0);
      bottomBar.getBar().setLocation(0, dim.height - statusHeight);
    }
    // This runs after the main component is placed, so the overlay copies its final bounds.
    if (modalComponent != null)
      modalComponent.setBounds(mainComponent.getBounds());
  }
  public Dimension getMinimumSize() {
    return new Dimension(0, 0);
  }
  public Dimension getPreferredSize() {
    return new Dimension(0, 0);
  }
}
