/*
 * Resolves to the environment's left token; count-only calls return null without reading it.
 */
package unnamed;

final class LeftTokenValue extends TextProvider
{
	LeftTokenValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.leftToken;
	}
}
