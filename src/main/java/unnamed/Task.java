package unnamed;

import java.io.File;

/** Describes where a file that a tool works on lives. */
final class Task
{
	private Task()
	{
	}

	/** The name of the file's folder, or null if it has none. */
	static String describe(File file)
	{
		File parent = file.getAbsoluteFile().getParentFile();
		return parent == null || parent.getName().isEmpty() ? null : parent.getName();
	}
}
