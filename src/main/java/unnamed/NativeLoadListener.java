package unnamed;

public interface NativeLoadListener {
	void onLibraryLoad(String libraryName, String libraryFileName, String fullPath, ClassLoader classLoader);

	void onLibrariesLoad(String[] libs);
}
