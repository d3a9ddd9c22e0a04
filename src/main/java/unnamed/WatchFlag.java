package unnamed;

/** How a debug-tree item (a field) is watched. */
public enum WatchFlag {
	ACCESS_WATCHED,
	MODIFICATION_WATCHED,
	/** Access of the field in every object is watched. */
	ACCESS_WATCHED_ALL,
	MODIFICATION_WATCHED_ALL,
	/** The item can be put on the workbench. */
	IS_WORKBENCH
}
