package unnamed;

/** Passes the class files that IndexBuilder finds to the ToolLoader, and its errors to the loader's reporter. */
class ClassLoaderListenerAdapter implements NativeLoadListener {

	private final ToolLoader loader;

	ClassLoaderListenerAdapter(ToolLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onLibraryLoad(String classFile, String packageName, String key, ClassLoader classLoader) {
		loader.registerClass(classFile, packageName, key, classLoader);
	}

	@Override
	public void onLibrariesLoad(String[] errors) {
		loader.errorReporter.report(errors);
	}
}
