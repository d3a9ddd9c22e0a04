package unnamed;

/** Holds the current debug session; told when it ends. */
public interface DebugSessionOwner {

	void setDebugSession(DebugSession session);
}
