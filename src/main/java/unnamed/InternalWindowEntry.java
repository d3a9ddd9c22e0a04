/*
 * Groups the button panel, desktop pane and component that belong to one internal window.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;

class InternalWindowEntry {
   public ButtonPanel document;
   public JDesktopPane desktop;
   public JComponent component;
}
