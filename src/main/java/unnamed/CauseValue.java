/*
 * Produces no text; resolving it, in counting and full passes alike, stores this provider's echo
 * mode on the expansion result.
 */
package unnamed;

class CauseValue extends TextProvider
{
	private EchoMode cause;

	CauseValue( String rawTag, EchoMode cause )
	{
		super( rawTag );
		this.cause = cause;
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		ExpansionResult.setEchoMode( result, cause );
		return null;
	}
}
