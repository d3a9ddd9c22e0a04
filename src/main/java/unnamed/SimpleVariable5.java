package unnamed;

/** The package of the file at the project location. */
final class SimpleVariable5 extends TextProvider
{
	SimpleVariable5( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.projectLocation.getPackageName();
	}
}
