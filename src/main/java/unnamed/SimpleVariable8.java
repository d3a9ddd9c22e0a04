/*
 * Supplies the parent directory of the fallback location as text when a tool line is expanded.
 */
package unnamed;

/** The directory of the fallback location. */
final class SimpleVariable8 extends TextProvider
{
	SimpleVariable8( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		// A counting pass returns null before the location is read.
		if ( countOnly )
			return null;
		return env.fallbackLocation.getParentPath();
	}
}
