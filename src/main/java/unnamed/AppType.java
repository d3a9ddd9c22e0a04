package unnamed;

/** The kind of program a class is started as. */
public enum AppType {
	APPLICATION("Application"),
	APPLET("Applet"),
	MIDLET("MIDlet");

	private final String label;

	AppType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
