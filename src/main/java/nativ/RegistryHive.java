package nativ;

/** A root key of the Windows registry. */
public enum RegistryHive {
	HKEY_CLASSES_ROOT
}
