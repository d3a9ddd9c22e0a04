/*
 * Listener receiving a DisplayEvent via onUpdate for each reported update.
 */
package unnamed;

import java.util.EventListener;

public interface UpdateListener extends EventListener {

   void onUpdate(DisplayEvent event);
}
