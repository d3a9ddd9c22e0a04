/*
 * Supplies the tools' class path, library path or both as one string, building each from
 * ToolEnvironment and joining them with the platform path separator.
 */
package unnamed;

import java.io.File;

/** The tools' class path and/or library path (the jars and directories found in the tool folders). */
final class ClasspathFormatter extends TextProvider
{
	private final boolean withClassPath;
	private final boolean withLibraryPath;

	ClasspathFormatter( String rawTag, boolean withClassPath, boolean withLibraryPath )
	{
		super( rawTag );
		this.withClassPath = withClassPath;
		this.withLibraryPath = withLibraryPath;
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		// A count-only pass gets null instead of path text.
		if ( countOnly )
			return null;
		String classPath = withClassPath ? ToolEnvironment.buildClassPath() : "";
		String libraryPath = withLibraryPath ? ToolEnvironment.buildLibraryPath() : "";
		// The separator goes in only when both parts are non-empty, so a single path has no stray
		// separator.
		if ( classPath.length() > 0 && libraryPath.length() > 0 )
			return classPath + File.pathSeparator + libraryPath;
		return classPath + libraryPath;
	}
}
