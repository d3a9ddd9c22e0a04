/*
 * Swing action that, when fired, sends the given frame behind other windows.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class BringToBackAction extends AbstractAction {

   final SolsaVoFrame frame;

   BringToBackAction(final SolsaVoFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(final ActionEvent event) {
      // Queued on the event thread so the reordering runs after the current event finishes
      // dispatching.
      SwingUtilities.invokeLater(new Runnable() {

         @Override
         public void run() {
            frame.toBack();
         }
      });
   }
}
