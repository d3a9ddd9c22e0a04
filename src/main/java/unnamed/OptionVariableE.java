package unnamed;

/** The absolute path of the effective location (the project file, else the fallback location). */
final class OptionVariableE extends TextProvider
{
	OptionVariableE( String rawTag, boolean path )
	{
		super( rawTag, path );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.effectiveLocation.getAbsolutePath();
	}
}
