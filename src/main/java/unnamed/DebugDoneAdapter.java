/*
 * When a debug session reports done, clears the owner's session reference, deferred to the Swing
 * event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class DebugDoneAdapter extends StateAdapter {

   final DebugSessionOwner owner;


   DebugDoneAdapter(DebugSessionOwner owner) {
      this.owner = owner;
   }

   @Override
   public void onDebugDone(DebugEvent e) {
      SwingUtilities.invokeLater(() -> {
         this.owner.setDebugSession(null);
      });
   }
}
