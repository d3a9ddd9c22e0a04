/*
 * Action that hides the given frame when fired, without disposing it, so the same frame can be
 * shown again.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideFrameAction extends AbstractAction {

   final SolsaVoFrame frame;

   HideFrameAction(final SolsaVoFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(final ActionEvent event) {
      frame.setVisible(false);
   }
}
