/*
 * Produces no text; every resolve, counting or not, stores the connect mode given at construction
 * on the expansion result.
 */
package unnamed;

class DiagnosticValue extends TextProvider
{
	private ConnectMode connectMode;

	DiagnosticValue( String rawTag, ConnectMode connectMode )
	{
		super( rawTag );
		this.connectMode = connectMode;
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		ExpansionResult.setConnectMode( result, connectMode );
		return null;
	}
}
