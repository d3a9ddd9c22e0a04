package unnamed;

import java.io.PrintStream;

/** The application log: messages go to the standard error stream. */
public class AppLogger {
	private static final PrintStream out = System.err;

	public static void log(String message) {
		out.println(message);
	}

	public static void error(String message) {
		out.println("ERROR: " + message);
	}
}
