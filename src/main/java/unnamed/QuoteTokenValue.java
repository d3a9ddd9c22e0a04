/*
 * Resolves to the environment's quote token; count-only calls return null without reading it.
 */
package unnamed;

final class QuoteTokenValue extends TextProvider
{
	QuoteTokenValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.quoteToken;
	}
}
