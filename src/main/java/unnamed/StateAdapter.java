/*
 * Empty implementation of every StateListener callback, so subclasses override only the debug
 * events they need.
 */
package unnamed;

public abstract class StateAdapter implements StateListener {

   @Override
   public void onStart(DebugEvent event) {
   }

   @Override
   public void onSuspend(DebugEvent event) {
   }

   @Override
   public void onDebugDone(DebugEvent event) {
   }

   @Override
   public void onResume(DebugEvent event) {
   }

   @Override
   public void onExit(DebugEvent event) {
   }
}
