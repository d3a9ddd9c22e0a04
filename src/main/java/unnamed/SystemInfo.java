package unnamed;

/** A one-line description of the Java runtime and the operating system. */
class SystemInfo {
	static String describe() {
		return System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + "), "
				+ System.getProperty("os.name") + " " + System.getProperty("os.version") + " "
				+ System.getProperty("os.arch");
	}
}
