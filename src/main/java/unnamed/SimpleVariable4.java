package unnamed;

/** The absolute path without extension of the project location. */
final class SimpleVariable4 extends TextProvider
{
	SimpleVariable4( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.projectLocation.getPathWithoutExtension();
	}
}
