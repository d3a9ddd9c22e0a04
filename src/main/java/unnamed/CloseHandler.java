package unnamed;

/** Something open on the debugger panel's session (a dialog, a viewer) that goes with it. */
public interface CloseHandler {

	/** The session is going: close. */
	void close();

	/** The session was reset: show its new state. */
	void reset();
}
