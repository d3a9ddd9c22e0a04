package unnamed;

final class PathPrefixValue extends TextProvider
{
	PathPrefixValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;

		String arg = Workbench.getInstance().getProjectPath();

		if ( arg.length() == 0 )
			return null;

		return arg + "/";
	}
}
