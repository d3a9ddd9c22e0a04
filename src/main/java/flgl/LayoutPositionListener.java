/*
 * Callback that receives a LayoutPositionEvent when the layout position changes.
 */
package flgl;

public interface LayoutPositionListener {
  
  public void positionChanged(LayoutPositionEvent event);
}
