/*
 * Resolves to the static environment prefix held by ToolEnvironment, or null when the caller only
 * counts.
 */
package unnamed;

final class EnvironmentPrefixValue extends TextProvider
{
	EnvironmentPrefixValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return ToolEnvironment.environmentPrefix;
	}
}
