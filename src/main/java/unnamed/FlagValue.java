/*
 * Produces no text; resolving it ORs this provider's flag bits into whatever flags the result
 * already holds.
 */
package unnamed;

class FlagValue extends TextProvider
{
	private int flag;

	FlagValue( String rawTag, int flag )
	{
		super( rawTag );
		this.flag = flag;
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		// The OR keeps bits set by earlier providers, so applying the same flag twice changes
		// nothing.
		ExpansionResult.setFlags( result, ExpansionResult.getFlags( result ) | flag );
		return null;
	}
}
