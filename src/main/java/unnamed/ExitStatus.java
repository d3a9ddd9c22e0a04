package unnamed;

/** How a command run by CommandRunner ended. */
public enum ExitStatus {
	SUCCESS, FAILED, ABORTED
}
