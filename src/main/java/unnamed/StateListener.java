/*
 * Listener for debug lifecycle events: start, suspend, done, resume and exit, each carrying a
 * DebugEvent.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener extends EventListener {

   void onStart(DebugEvent event);

   void onSuspend(DebugEvent event);

   void onDebugDone(DebugEvent event);

   void onResume(DebugEvent event);

   void onExit(DebugEvent event);
}
