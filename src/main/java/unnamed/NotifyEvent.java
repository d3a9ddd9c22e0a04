package unnamed;

import java.util.EventObject;

/** The event passed to a {@link NotifyListener}. */
public class NotifyEvent extends EventObject {

	public NotifyEvent(Object source) {
		super(source);
	}
}
