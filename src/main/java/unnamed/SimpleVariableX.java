package unnamed;

/** The file name without extension of the effective location. */
final class SimpleVariableX extends TextProvider
{
	SimpleVariableX( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.effectiveLocation.getBaseName();
	}
}
