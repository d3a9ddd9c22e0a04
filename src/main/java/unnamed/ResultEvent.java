package unnamed;

import java.util.EventObject;

/** The event passed to a {@link ResultListener}. */
public class ResultEvent extends EventObject {

	public ResultEvent(Object source) {
		super(source);
	}
}
