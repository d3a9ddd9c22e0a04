package unnamed;

/** What a {@link SelectionEvent} of a debug session tells. */
public enum EventKind {
	/** Another thread or frame was selected (or the selection was cleared). */
	SELECTION,
	/** Threads started or ended, or their states changed. */
	THREADS
}
