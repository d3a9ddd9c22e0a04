package unnamed;

/** What an {@link ArgumentDialog} invokes. */
public enum DialogKind {
	METHOD,
	CONSTRUCTOR
}
