package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Shows web pages and files in the system's browser (or the program the system opens them with).
 */
public final class Announcer {

	private Announcer() {
	}

	/** True when the system has a browser that pages can be shown in. */
	public static boolean isAvailable() {
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
	}

	/** Shows the page of the URL in the browser. */
	public static void announce(String url) throws IOException {
		if (!isAvailable()) {
			throw new IOException("No browser is available to show " + url);
		}
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (URISyntaxException e) {
			throw new IOException("Not a valid URL: " + url, e);
		}
	}

	/** Shows the page of the URL in the browser; a failure is shown to the user over the parent. */
	public static void announce(String url, Component parent) {
		try {
			announce(url);
		} catch (IOException | RuntimeException e) {
			Dialogs.showWarning(parent, describe(e));
		}
	}

	/**
	 * Shows a file that a tool wrote: in the browser, else with the program the system opens it
	 * with. The encoding and format it was written in are named in the message of a failure.
	 */
	public static void announce(File file, String encoding, String format, Component parent) {
		try {
			if (isAvailable()) {
				Desktop.getDesktop().browse(file.toURI());
			} else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(file);
			} else {
				throw new IOException("No program is available to show it.");
			}
		} catch (IOException | RuntimeException e) {
			Dialogs.showWarning(parent, "Cannot show " + file + " (" + format + ", " + encoding + "): "
					+ describe(e));
		}
	}

	/** Shows the location, a URL or a file path, in the browser. */
	public static void open(String location, Component parent) {
		File file = new File(location);
		if (file.isAbsolute() && file.exists()) {
			announce(file.toURI().toString(), parent);
		} else {
			announce(location, parent);
		}
	}

	/**
	 * The part of a URL that points at the location below the directory: the location less the
	 * directory, with '/' between names and the characters a URL can't hold escaped.
	 */
	public static String locate(String location, String directory) {
		String path = location;
		if (directory != null && path.startsWith(directory)) {
			path = path.substring(directory.length());
		}
		path = path.replace(File.separatorChar, '/');
		try {
			return new URI(null, null, path, null).getRawPath();
		} catch (URISyntaxException e) {
			return path;
		}
	}

	private static String describe(Exception e) {
		return e.getMessage() == null ? e.toString() : e.getMessage();
	}
}
