package unnamed;

/** The directory of the effective location (the project file, else the fallback location). */
final class SimpleVariableW extends TextProvider
{
	SimpleVariableW( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.effectiveLocation.getParentPath();
	}
}
