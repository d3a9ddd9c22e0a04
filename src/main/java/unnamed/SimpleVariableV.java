package unnamed;

import java.io.File;

/** The fragment listing the files the line is expanded for; nothing outside that context. */
final class SimpleVariableV extends TextProvider
{
	SimpleVariableV( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		return null;
	}

	@Override
	String resolveInContext( boolean countOnly, ExpansionResult result, ToolEnvironment env, File packageDir,
			String fileName, String filesFragment )
	{
		if ( countOnly )
			return null;
		return filesFragment;
	}
}
