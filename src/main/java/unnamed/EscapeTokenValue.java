/*
 * Resolves to the escape token of the supplied environment instance; count-only calls return null
 * instead.
 */
package unnamed;

final class EscapeTokenValue extends TextProvider
{
	EscapeTokenValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.escapeToken;
	}
}
