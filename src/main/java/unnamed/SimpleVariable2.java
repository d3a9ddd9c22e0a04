package unnamed;

/** The file name (with extension) of the project location. */
final class SimpleVariable2 extends TextProvider
{
	SimpleVariable2( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.projectLocation.getFileName();
	}
}
