package solsavo.tool;

/** How an external command ended: its exit value, and whether it was aborted or failed to run. */
public class PostExecData {

	private final int exitValue;
	private final boolean aborted;
	private final boolean errors;

	public PostExecData(int exitValue, boolean aborted, boolean errors) {
		this.exitValue = exitValue;
		this.aborted = aborted;
		this.errors = errors;
	}

	public int getExitValue() {
		return exitValue;
	}

	public boolean wasAborted() {
		return aborted;
	}

	/** True when the command (or a command before or after it) failed. */
	public boolean hasErrors() {
		return errors;
	}
}
