package unnamed;

/** Which methods an {@link ArgumentDialog} lists. */
public enum ScopeMode {
	/** Each signature once: the most accessible declaration. */
	SHOW_DEFAULT,
	/** All methods, unfiltered. */
	SHOW_ALL,
	/** The methods accessible at the chosen access level. */
	SHOW_VISIBLE,
	/** The methods declared in one class. */
	SHOW_DECLARED_IN
}
