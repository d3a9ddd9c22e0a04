package unnamed;

/** An item that can be shown as selected, e.g. while its popup list is open. */
interface SelectableItem {
	void setSelectedFlag(boolean flag);
}
