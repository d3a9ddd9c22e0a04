package unnamed;

/** The extra arguments given for the tool. */
final class SimpleVariableC extends TextProvider
{
	SimpleVariableC( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.extraArgs;
	}
}
