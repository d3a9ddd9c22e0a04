package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostHandler extends FocusAdapter {

   final BreakpointPanel breakpointPanel;
   final DocumentPanel this$0;


   FocusLostHandler(DocumentPanel this$0, BreakpointPanel panel) {
      this.this$0 = this$0;
      this.breakpointPanel = panel;
   }

   @Override
   public void focusLost(FocusEvent e) {
      this.this$0.setFocused(false);
   }
}
