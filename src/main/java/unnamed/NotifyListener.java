package unnamed;

import java.util.EventListener;

/**
 * Listener for notification events.
 */
public interface NotifyListener extends EventListener {
	/**
	 * Invoked to notify this listener of an event.
	 *
	 * @param event the event passed to the registered listener
	 */
	void onNotify(NotifyEvent event);
}
