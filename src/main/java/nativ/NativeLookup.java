package nativ;

/** Lookups answered by the native library that NativeLoader loads. */
public final class NativeLookup {
	private NativeLookup() {
	}

	/** The path of a system folder known by name (such as the application-data folder). */
	public static String lookup(String name) throws NativeException {
		try {
			return lookupFolder(name);
		} catch (UnsatisfiedLinkError e) {
			throw new NativeException("native support is not loaded", e);
		}
	}

	/** A value of a registry key (the empty name reads the key's default value). */
	public static String readRegistryValue(RegistryHive hive, String key, String valueName) throws NativeException {
		try {
			return readRegistry(hive.name(), key, valueName);
		} catch (UnsatisfiedLinkError e) {
			throw new NativeException("native support is not loaded", e);
		}
	}

	private static native String lookupFolder(String name);

	private static native String readRegistry(String hive, String key, String valueName);
}
