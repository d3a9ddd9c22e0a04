/*
 * Listener receiving a SelectEvent through onSelect when a selection is reported.
 */
package unnamed;

import java.util.EventListener;

public interface SelectListener extends EventListener {

   void onSelect(SelectEvent event);
}
