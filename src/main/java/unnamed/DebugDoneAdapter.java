package unnamed;

import javax.swing.SwingUtilities;

class DebugDoneAdapter extends StateAdapter {

   final DebugSessionOwner this$0;


   DebugDoneAdapter(DebugSessionOwner this$0) {
      this.this$0 = this$0;
   }

   @Override
   public void onDebugDone(DebugEvent e) {
      SwingUtilities.invokeLater(() -> {
         this.this$0.setDebugSession(null);
      });
   }
}
