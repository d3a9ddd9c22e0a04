package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Runs a command and waits a limited time for it to end.
 */
public class ProcessWaiter {

	/**
	 * Runs the command in the directory (null: the current one) and waits at most timeoutMillis.
	 * Returns the process's exit code, or timeoutResult if it is still running then.
	 */
	public static int execAndWait(String[] command, long timeoutMillis, int timeoutResult, File directory)
			throws IOException, InterruptedException {
		Process process = new ProcessBuilder(command).directory(directory)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
			return timeoutResult;
		}
		return process.exitValue();
	}
}
