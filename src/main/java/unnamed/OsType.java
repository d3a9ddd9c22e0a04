package unnamed;

/** The operating system family that {@link Platform} detects. */
public enum OsType {
	WIN, MAC, LINUX, NOT_WIN_MAC_OR_LINUX
}
