package unnamed;

/** Holds the Java mode's handle, set by whatever provides Java support. */
final class ThemeRegistry
{
	private static ThemeHandle handle;

	private ThemeRegistry()
	{
	}

	static ThemeHandle getHandle()
	{
		return handle;
	}
}
