package unnamed;

/** An entry of a StringListModel; its text is what toString() returns. */
interface ListItem {
	@Override
	String toString();
}
