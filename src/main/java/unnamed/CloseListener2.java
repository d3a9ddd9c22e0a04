/*
 * Listener with a boolean canClose query and an onClose callback taking a NodeEvent.
 */
package unnamed;

import java.util.EventListener;

public interface CloseListener2 extends EventListener {

   boolean canClose();

   void onClose(NodeEvent event);
}
