package unnamed;

import java.util.EventObject;

/** Tells a {@link ChangeListener} that the thread or frame selected in a debug session changed. */
public class SelectionEvent extends EventObject {
	private final EventKind kind;
	private final Location location;
	private final boolean locked;

	/**
	 * @param location the selected thread or frame, or null if none is
	 * @param locked true if the selected thread holds the debugger (it is suspended by the user)
	 */
	public SelectionEvent(DebugSession session, EventKind kind, Location location, boolean locked) {
		super(session);
		this.kind = kind;
		this.location = location;
		this.locked = locked;
	}

	/** The session that fired the event. */
	public DebugSession getSession() {
		return (DebugSession) getSource();
	}

	public EventKind getKind() {
		return kind;
	}

	public Location getLocation() {
		return location;
	}

	public boolean isLocked() {
		return locked;
	}
}
