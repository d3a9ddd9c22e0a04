/*
 * Resolves a tag to the absolute path of the environment's project location; a count-only pass
 * returns null without reading the location.
 */
package unnamed;

/** The absolute path of the project location. */
final class OptionVariableZ extends TextProvider
{
	OptionVariableZ( String rawTag, boolean path )
	{
		super( rawTag, path );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.projectLocation.getAbsolutePath();
	}
}
