package unnamed;

/** The title of the project location: its custom name, else its display path. */
final class SimpleVariable6 extends TextProvider
{
	SimpleVariable6( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.projectLocation.getTitle();
	}
}
