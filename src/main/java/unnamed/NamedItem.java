package unnamed;

/** An item shown under a label. */
interface NamedItem {
	String getLabel();
}
