package unnamed;

/** The file name without extension of the project location. */
final class SimpleVariable3 extends TextProvider
{
	SimpleVariable3( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.projectLocation.getBaseName();
	}
}
