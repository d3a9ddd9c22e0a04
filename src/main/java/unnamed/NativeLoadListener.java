/*
 * Callback per loaded library, and one taking an array of errors.
 */
package unnamed;

public interface NativeLoadListener {
	void onLibraryLoad(String classFile, String packageName, String key, ClassLoader classLoader);

	void onLibrariesLoad(String[] errors);
}
