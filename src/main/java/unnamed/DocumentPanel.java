package unnamed;

import javax.swing.JPanel;

/**
 * A panel of the debugger's document area that remembers whether it has the
 * focus, so that it is painted as the focused one (see {@link FocusLostHandler}).
 */
class DocumentPanel extends JPanel
{
   private boolean focused;

   void setFocused(boolean focused)
   {
      if (this.focused == focused)
         return;
      this.focused = focused;
      repaint();
   }
}
