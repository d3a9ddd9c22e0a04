/*
 * Resolves to the static path override shared through ToolEnvironment, or to null when the caller
 * is only counting.
 */
package unnamed;

final class ConstantValue extends TextProvider
{
	ConstantValue( String rawTag, boolean isKnown )
	{
		super( rawTag, isKnown );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return ToolEnvironment.pathOverride;
	}
}
