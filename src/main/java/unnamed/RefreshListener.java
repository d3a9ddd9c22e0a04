/*
 * Listener receiving a RefreshEvent via onRefresh for each reported refresh.
 */
package unnamed;

import java.util.EventListener;

public interface RefreshListener extends EventListener {

   void onRefresh(RefreshEvent event);
}
