/*
 * Relays compile and run outcomes from a debug session to the workbench, carrying the newline,
 * Ctrl-key and line context captured when the callback was built. Each outcome is handled on the
 * Swing event thread, and only while its session is still the workbench's current one.
 */
package unnamed;

import javax.swing.SwingUtilities;

class CompileCallback implements CompileObserver {

   final Workbench workbench;
   final boolean newlineSent;
   final boolean ctrlDown;
   final int line;

   CompileCallback(Workbench workbench, boolean newlineSent, boolean ctrlDown, int line) {
      this.workbench = workbench;
      this.newlineSent = newlineSent;
      this.ctrlDown = ctrlDown;
      this.line = line;
   }

   @Override
   public void onCompilationComplete(CompileResult result, DebugSession session) {
      SwingUtilities.invokeLater(() -> {
         // Reference comparison: once currentSession points at another session, this outcome is
         // stale and is dropped.
         if(session == this.workbench.currentSession) {
            this.workbench.handleCompilation(result, this.newlineSent, this.ctrlDown, this.line);
         }

      });
   }

   @Override
   public void onResultAchieved(RunResult result, DebugSession session) {
      SwingUtilities.invokeLater(() -> {
         if(session == this.workbench.currentSession) {
            this.workbench.handleResult(result, this.newlineSent, this.ctrlDown, this.line);
         }

      });
   }
}
