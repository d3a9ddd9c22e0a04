package unnamed;

import java.io.File;

/** The path of the project's main file; nothing when there is no project or it has none. */
final class OptionVariableR extends TextProvider
{
	OptionVariableR( String rawTag, boolean path )
	{
		super( rawTag, path );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly || env.baseFile == null )
			return null;
		File file = env.baseFile.getRootFile();
		return file == null ? null : file.getAbsolutePath();
	}
}
