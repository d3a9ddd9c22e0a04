package unnamed;

import java.util.EventObject;

/** Tells an {@link UpdateListener} that a debug session changed its display (stepping or stopped at a breakpoint). */
public class DisplayEvent extends EventObject {
	private final boolean stepping;

	public DisplayEvent(DebugSession session, boolean stepping) {
		super(session);
		this.stepping = stepping;
	}

	/** The session that fired the event. */
	public DebugSession getSession() {
		return (DebugSession) getSource();
	}

	public boolean isStepping() {
		return stepping;
	}
}
