package unnamed;

import java.util.EventObject;

/** Tells an {@link UpdateListener} that a debug session changed its display (stepping or stopped at a breakpoint). */
public class DisplayEvent extends EventObject {
	private final boolean stepping;

	public DisplayEvent(ThreadRef session, boolean stepping) {
		super(session);
		this.stepping = stepping;
	}

	/** The session that fired the event. */
	public ThreadRef getSession() {
		return (ThreadRef) getSource();
	}

	public boolean isStepping() {
		return stepping;
	}
}
