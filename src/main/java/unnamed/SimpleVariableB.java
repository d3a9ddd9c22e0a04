package unnamed;

/** The name of the charset the tool reads and writes files in; nothing when it is the default one. */
final class SimpleVariableB extends TextProvider
{
	SimpleVariableB( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.charsetName;
	}
}
