/*
 * Disposes the held dialog once a debug session reports done, deferring the dispose to the Swing
 * event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

final class DialogDisposer extends StateAdapter {

   final SolsaVoDialog dialog;


   DialogDisposer(SolsaVoDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onDebugDone(DebugEvent dbgevent) {
      SwingUtilities.invokeLater(() -> {
         dialog.dispose();
      });
   }
}
