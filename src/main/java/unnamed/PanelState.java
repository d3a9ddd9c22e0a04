/*
 * Exposes a panel's size and visibility, and sets its divider location and expanded state.
 */
package unnamed;

public interface PanelState {
  int getWidth();
  
  int getHeight();
  
  boolean isVisible();
  
  void setDividerLocation(int n);
  
  void setExpanded(boolean expanded);
  
}
