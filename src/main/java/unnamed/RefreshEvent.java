package unnamed;

import java.util.EventObject;

/** The event passed to a {@link RefreshListener}. */
public class RefreshEvent extends EventObject {

	public RefreshEvent(Object source) {
		super(source);
	}
}
