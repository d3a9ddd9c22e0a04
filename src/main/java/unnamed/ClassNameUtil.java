package unnamed;

/** Checks of class-name parts. */
final class ClassNameUtil
{
	private ClassNameUtil()
	{
	}

	/** The name as an index key: itself if it is a Java identifier, else null. */
	static String normalize(String name)
	{
		if (name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) {
			return null;
		}
		for (int i = 1; i < name.length(); i++) {
			if (!Character.isJavaIdentifierPart(name.charAt(i))) {
				return null;
			}
		}
		return name;
	}
}
