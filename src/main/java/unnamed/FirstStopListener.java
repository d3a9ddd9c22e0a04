/*
 * On session start, schedules onFirstStop on the Swing event thread, but only if the window still
 * holds the same session when the task runs.
 */
package unnamed;

import javax.swing.SwingUtilities;

class FirstStopListener extends StateAdapter {

   final MainWindow mainWindow;


   FirstStopListener(MainWindow mainWindow) {
      this.mainWindow = mainWindow;
   }

   @Override
   public void onStart(DebugEvent dbgevent) {
      DebugSession oldSession = this.mainWindow.debugSession;
      SwingUtilities.invokeLater(() -> {
         if (oldSession == this.mainWindow.debugSession) {
            this.mainWindow.onFirstStop();
         }

      });
   }
}
