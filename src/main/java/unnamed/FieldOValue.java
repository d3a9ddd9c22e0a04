package unnamed;

/** The comment token of the tool's command language. */
final class FieldOValue extends TextProvider
{
	FieldOValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return env.commentToken;
	}
}
