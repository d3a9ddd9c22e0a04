package unnamed;

import java.util.EventObject;

/** The event passed to a {@link SelectListener}. */
public class SelectEvent extends EventObject {

	public SelectEvent(Object source) {
		super(source);
	}
}
