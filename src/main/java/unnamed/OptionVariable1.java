package unnamed;

/** The display path of the project location: its directory less the package part. */
final class OptionVariable1 extends TextProvider
{
	OptionVariable1( String rawTag, boolean path )
	{
		super( rawTag, path );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.projectLocation.getDisplayPath();
	}
}
