package unnamed;

/** An installed look-and-feel as listed in a combo box. */
class LookAndFeelItem {
	final String name;
	final String className;

	LookAndFeelItem(String name, String className) {
		this.name = name;
		this.className = className;
	}

	@Override
	public String toString() {
		return name;
	}
}
