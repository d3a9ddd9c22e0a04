package unnamed;

/** What the context menu of a debug-tree item offers for it. */
public enum ViewFlag {
	/** The item is a value (a variable, field or element). */
	VALUE_VIEW,
	/** The item is a type (a class shown by its static members). */
	TYPE_VIEW,
	/** Methods can be invoked or objects created on the item. */
	CATEGORY_CREATE_INVOKE,
	INVOKE,
	CREATE,
	/** The item is an array. */
	CATEGORY_ARRAY,
	SCROLL_ARRAY,
	CREATE_ARRAY,
	/** The item is a field that can be watched. */
	CATEGORY_WATCHABLE,
	WATCH_ACCESS,
	WATCH_MODIFICATION,
	WATCH_ALL_ACCESS,
	WATCH_ALL_MODIFICATION,
	/** The item has a name that can be copied. */
	NAMED,
	/** The value has a text (a string, primitive or toString result). */
	VALUE_STRING,
	/** The value of the variable can be changed. */
	CHANGE_VALUE
}
