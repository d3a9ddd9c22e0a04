package unnamed;

public abstract class StateAdapter implements StateListener {

   @Override
   public void onStart(DebugEvent dbgevent) {
   }

   @Override
   public void onSuspend(DebugEvent dbgevent) {
   }

   @Override
   public void onDebugDone(DebugEvent dbgevent) {
   }

   @Override
   public void onResume(DebugEvent dbgevent) {
   }

   @Override
   public void onExit(DebugEvent dbgevent) {
   }
}
