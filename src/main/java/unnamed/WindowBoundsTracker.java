/*
 * Records the window's bounds into normalBounds after each move or resize, but only while the
 * window is in the normal state, so maximized or iconified bounds are not stored here.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class WindowBoundsTracker extends ComponentAdapter {

   final AppWindow window;


   WindowBoundsTracker(AppWindow window) {
      this.window = window;
   }

   @Override
   public void componentMoved(ComponentEvent e) {
      if (this.window.getExtendedState() == Frame.NORMAL) {
         this.window.normalBounds = this.window.getBounds();
      }

   }

   @Override
   public void componentResized(ComponentEvent e) {
      if (this.window.getExtendedState() == Frame.NORMAL) {
         this.window.normalBounds = this.window.getBounds();
      }

   }
}
