/*
 * Listener receiving a SelectionEvent through onChange whenever a change is reported.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener extends EventListener {

   void onChange(SelectionEvent event);
}
