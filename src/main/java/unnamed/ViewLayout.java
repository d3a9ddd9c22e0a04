package unnamed;

/**
 * The kinds of viewer window; each has its own window icon (see
 * {@link IconLoader#create(ViewLayout, String)}).
 */
public enum ViewLayout {
	/** A diagram canvas of its own. */
	CANVAS,
	/** A viewer of one value. */
	VIEWER,
	/** A chart of per-range values (the result chart window). */
	CPG,
	/** A graph (class or object diagram). */
	G
}
