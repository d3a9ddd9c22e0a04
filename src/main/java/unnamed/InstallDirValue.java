/*
 * Resolves to the install directory from ToolEnvironment; when only counting it skips that lookup
 * and returns null.
 */
package unnamed;

final class InstallDirValue extends TextProvider
{
	InstallDirValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return ToolEnvironment.getInstallDir();
	}
}
