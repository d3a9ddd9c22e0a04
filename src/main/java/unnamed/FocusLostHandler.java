/*
 * Focus listener that clears the document panel's focused state whenever the component it is
 * attached to loses focus; focus gained is ignored.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostHandler extends FocusAdapter {

   final BreakpointPanel breakpointPanel;
   final DocumentPanel documentPanel;


   FocusLostHandler(DocumentPanel documentPanel, BreakpointPanel panel) {
      this.documentPanel = documentPanel;
      this.breakpointPanel = panel;
   }

   @Override
   public void focusLost(FocusEvent e) {
      this.documentPanel.setFocused(false);
   }
}
