package unnamed;

import java.awt.Component;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Set;

import javax.swing.SwingUtilities;

/** Static file helpers: reading, writing, deleting, comparing and error messages. */
public final class FileUtils {

	private FileUtils() {
	}

	/** The canonical form of the file, or its absolute form when that cannot be had. */
	public static File canonicalFile(File file) {
		try {
			return file.getCanonicalFile();
		} catch (IOException | SecurityException e) {
			return file.getAbsoluteFile();
		}
	}

	/** True when both name the same file (or both are null). */
	public static boolean sameFile(File a, File b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.equals(b) || canonicalFile(a).equals(canonicalFile(b));
	}

	/** The path of the directory holding the file, or null at a root. */
	public static String getParentPath(File file) {
		File parent = canonicalFile(file).getParentFile();
		return parent == null ? null : parent.getPath();
	}

	/** True when the file is the directory itself or lies below it. */
	public static boolean isInside(File directory, File file) {
		File dir = canonicalFile(directory);
		for (File f = canonicalFile(file); f != null; f = f.getParentFile()) {
			if (f.equals(dir)) {
				return true;
			}
		}
		return false;
	}

	/** The longest directory path holding both paths, or null when they share no root. */
	public static String commonAncestor(String path1, String path2) {
		for (File a = new File(path1); a != null; a = a.getParentFile()) {
			for (File b = new File(path2); b != null; b = b.getParentFile()) {
				if (a.equals(b)) {
					return a.getPath();
				}
			}
		}
		return null;
	}

	/** A window title: the title (else the file's name and directory, else untitled) plus the suffix. */
	public static String formatTitle(String title, File file, String suffix, String untitled) {
		String text = title;
		if (text == null) {
			if (file != null) {
				String parent = file.getAbsoluteFile().getParent();
				text = parent == null ? file.getPath() : file.getName() + " - " + parent;
			} else {
				text = untitled == null ? "" : untitled;
			}
		}
		return suffix == null ? text : text + suffix;
	}

	/** An existing directory for the path (relative paths are taken from the user's home), else null. */
	public static File findDirectory(String path) {
		File dir = new File(path);
		if (!dir.isAbsolute()) {
			dir = new File(System.getProperty("user.home"), path);
		}
		return dir.isDirectory() ? dir : null;
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	/**
	 * Reads the characters up to the end (or up to a read error); their count goes to length[0]
	 * (the array may be longer).
	 */
	public static char[] readChars(Reader in, int[] length) {
		char[] buf = new char[8192];
		int count = 0;
		try {
			int n;
			while ((n = in.read(buf, count, buf.length - count)) >= 0) {
				count += n;
				if (count == buf.length) {
					buf = Arrays.copyOf(buf, buf.length * 2);
				}
			}
		} catch (IOException e) {
			// keep what was read
		}
		length[0] = count;
		return buf;
	}

	/** Reads the whole file in the charset; a failure is given back as the result's error. */
	public static CharSequenceBuffer readFile(File file, Charset charset) {
		try (Reader in = new InputStreamReader(new FileInputStream(file), charset)) {
			char[] chars = new char[8192];
			int count = 0;
			int n;
			while ((n = in.read(chars, count, chars.length - count)) >= 0) {
				count += n;
				if (count == chars.length) {
					chars = Arrays.copyOf(chars, chars.length * 2);
				}
			}
			return new CharSequenceBuffer(chars, count);
		} catch (IOException e) {
			return new CharSequenceBuffer(fileErrorMessage(e, file, ""));
		}
	}

	/** Writes the text in the default charset, throwing on failure. */
	public static void writeText(File file, String text) throws IOException {
		try (Writer out = Files.newBufferedWriter(file.toPath(), Charset.defaultCharset())) {
			out.write(text);
		}
	}

	/** Writes the text; returns null on success, else the error message. */
	public static String writeText(File file, Charset charset, boolean bom, String text) {
		try {
			write(file, charset, bom, text.toCharArray(), text.length(), false);
			return null;
		} catch (IOException e) {
			return fileErrorMessage(e, file, "");
		}
	}

	public static boolean writeText(File file, Charset charset, boolean bom, String text,
			boolean safe, boolean showError, Component parent) {
		return writeChars(file, charset, bom, text.toCharArray(), text.length(), safe, showError, parent);
	}

	/**
	 * Writes len characters, with a byte-order mark first when bom is set. When safe is set the
	 * text goes to a temporary file that then replaces the file, so a failed write leaves the old
	 * one intact. On failure the error is shown to the user when showError is set.
	 */
	public static boolean writeChars(File file, Charset charset, boolean bom, char[] chars, int len,
			boolean safe, boolean showError, Component parent) {
		try {
			write(file, charset, bom, chars, len, safe);
			return true;
		} catch (IOException e) {
			if (showError) {
				Dialogs.showWarning(parent, fileErrorMessage(e, file, ""));
			}
			return false;
		}
	}

	private static void write(File file, Charset charset, boolean bom, char[] chars, int len, boolean safe)
			throws IOException {
		File target = safe ? File.createTempFile(file.getName(), null, canonicalFile(file).getParentFile()) : file;
		try {
			try (Writer out = Files.newBufferedWriter(target.toPath(), charset)) {
				if (bom && charset.name().startsWith("UTF")) {
					out.write('\uFEFF');
				}
				out.write(chars, 0, len);
			}
			if (safe) {
				Files.move(target.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} finally {
			if (safe) {
				target.delete();
			}
		}
	}

	/** A new empty directory in the system's temporary directory, or null. */
	public static File createTempDirectory(String prefix) {
		try {
			return Files.createTempDirectory(prefix).toFile();
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	/** Adds every plain file below the directory to the set. */
	public static void listFilesRecursively(File directory, Set<File> files) {
		File[] children = directory.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				listFilesRecursively(child, files);
			} else {
				files.add(child);
			}
		}
	}

	/** Deletes everything inside the directory, keeping the directory itself. */
	public static void emptyDirectory(File directory, String what) {
		File[] children = directory.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory() && !Files.isSymbolicLink(child.toPath())) {
				emptyDirectory(child, what);
			}
			deleteFile(child, what);
		}
	}

	/** Deletes the file or empty directory; a failure is logged with what it was. */
	public static boolean deleteFile(File file, String what) {
		if (file.delete() || !file.exists()) {
			return true;
		}
		System.err.println("Could not delete " + what + " " + file.getPath());
		return false;
	}

	/** Makes the directory and its missing parents; true if it exists afterwards. */
	public static boolean mkdirs(File dir) {
		return dir.mkdirs() || dir.isDirectory();
	}

	/**
	 * Copies a file. An existing target is replaced only if overwrite is true. Returns null on
	 * success, else a message telling what failed.
	 */
	public static String copy(File from, File to, boolean overwrite) {
		try {
			if (overwrite) {
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.copy(from.toPath(), to.toPath());
			}
			return null;
		} catch (IOException e) {
			return "Cannot copy " + from + " to " + to + ": " + e;
		}
	}

	public static String connectErrorMessage(IOException e, URL url) {
		return "Could not connect to " + url + ": " + describe(e);
	}

	public static String readErrorMessage(IOException e, URL url) {
		return "Could not read from " + url + ": " + describe(e);
	}

	/** The message for an error on the file; what says what was being done. */
	public static String fileErrorMessage(IOException e, File file, String what) {
		String prefix = what == null || what.isEmpty() ? "" : what + " ";
		return prefix + file.getPath() + ": " + describe(e);
	}

	/** Shows the error on the file to the user. */
	public static void reportFileError(FileNotFoundException e, File file, String what) {
		String message = fileErrorMessage(e, file, what);
		SwingUtilities.invokeLater(() -> Dialogs.showWarning(null, message));
	}

	private static String describe(IOException e) {
		return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
	}
}
