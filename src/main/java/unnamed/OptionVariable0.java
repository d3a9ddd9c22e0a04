/*
 * Expands its tag to the parent path of the environment's project location, except during a
 * counting pass.
 */
package unnamed;

/** The directory of the project location. */
final class OptionVariable0 extends TextProvider
{
	OptionVariable0( String rawTag, boolean path )
	{
		super( rawTag, path );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		// A counting pass returns null before the project location is read.
		if ( countOnly )
			return null;
		return env.projectLocation.getParentPath();
	}
}
