/*
 * Produces no text; every resolve, counting or not, appends the fixed message text to the
 * expansion result.
 */
package unnamed;

class MessageValue extends TextProvider
{
	private String text;

	MessageValue( String rawTag, String text )
	{
		super( rawTag );
		this.text = text;
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		ExpansionResult.addMessage( result, text );
		return null;
	}
}
