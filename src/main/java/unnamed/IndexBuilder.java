package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Scans library entries (each KeyValue's key is the path of a jar file or of a class directory)
 * for class files. One class loader serves all the entries of a scan; the listener is told of each
 * top-level class file found (its file name, its package or null, the entry's key and the loader),
 * then of the entries that could not be read, if any.
 */
final class IndexBuilder {

	private IndexBuilder() {
	}

	/** what names the kind of library in the error messages. */
	static void build(List<KeyValue> entries, NativeLoadListener listener, String what) {
		List<String> errors = new ArrayList<>();
		List<File> files = new ArrayList<>();
		List<URL> urls = new ArrayList<>();
		for (KeyValue entry : entries) {
			File file = new File(KeyValue.getKey(entry));
			try {
				urls.add(file.toURI().toURL());
				files.add(file);
			} catch (MalformedURLException e) {
				errors.add("Cannot use " + what + " library " + file + ": " + e.getMessage());
			}
		}
		ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), IndexBuilder.class.getClassLoader());
		for (File file : files) {
			String key = file.getPath();
			if (file.isDirectory()) {
				scanDirectory(file, null, key, loader, listener);
			} else if (file.isFile()) {
				try (ZipFile zip = new ZipFile(file)) {
					for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
						ZipEntry zipEntry = e.nextElement();
						String path = zipEntry.getName();
						int slash = path.lastIndexOf('/');
						String name = path.substring(slash + 1);
						if (!zipEntry.isDirectory() && isTopLevelClass(name)) {
							String pkg = slash < 0 ? null : path.substring(0, slash).replace('/', '.');
							listener.onLibraryLoad(name, pkg, key, loader);
						}
					}
				} catch (IOException e) {
					errors.add("Cannot read " + what + " library " + file + ": " + e.getMessage());
				}
			} else {
				errors.add("The " + what + " library " + file + " does not exist.");
			}
		}
		if (!errors.isEmpty()) {
			listener.onLibrariesLoad(errors.toArray(new String[0]));
		}
	}

	private static void scanDirectory(File dir, String pkg, String key, ClassLoader loader, NativeLoadListener listener) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			String name = child.getName();
			if (child.isDirectory()) {
				scanDirectory(child, pkg == null ? name : pkg + '.' + name, key, loader, listener);
			} else if (isTopLevelClass(name)) {
				listener.onLibraryLoad(name, pkg, key, loader);
			}
		}
	}

	// Nested classes ($ in the name) are loaded with their outer class.
	private static boolean isTopLevelClass(String name) {
		return name.endsWith(".class") && name.indexOf('$') < 0 && !name.equals("module-info.class")
				&& !name.equals("package-info.class");
	}
}
