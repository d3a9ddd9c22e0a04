package unnamed;

import java.io.File;

/** The package directory the line is expanded for; nothing outside that context. */
final class SimpleVariableT extends TextProvider
{
	SimpleVariableT( String rawTag )
	{
		super( rawTag, true );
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
		if ( countOnly || packageDir == null )
			return null;
		return packageDir.getAbsolutePath();
	}
}
