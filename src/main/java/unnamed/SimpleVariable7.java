package unnamed;

/** The absolute path of the fallback location (the file used when no project is given). */
final class SimpleVariable7 extends TextProvider
{
	SimpleVariable7( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.fallbackLocation.getAbsolutePath();
	}
}
