/*
 * Resolves to the workbench project path plus a trailing slash, so "proj" becomes "proj/"; an
 * empty path yields null rather than a lone slash.
 */
package unnamed;

final class PathPrefixValue extends TextProvider
{
	PathPrefixValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;

		String projectPath = Workbench.getInstance().getProjectPath();

		if ( projectPath.length() == 0 )
			return null;

		return projectPath + "/";
	}
}
