package unnamed;

import java.io.File;

/** The file name the line is expanded for; nothing outside that context. */
final class SimpleVariableU extends TextProvider
{
	SimpleVariableU( String rawTag )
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
		return fileName;
	}
}
