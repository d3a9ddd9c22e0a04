/*
 * Resolves to the environment's right token; count-only calls return null without reading it.
 */
package unnamed;

final class RightTokenValue extends TextProvider
{
	RightTokenValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.rightToken;
	}
}
