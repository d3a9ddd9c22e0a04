package unnamed;

import java.io.File;

/** The path of one of the project's directories, by its id. */
final class OrdinalVariable extends TextProvider
{
	private final int directoryId;

	OrdinalVariable( String rawTag, int directoryId )
	{
		super( rawTag, true );
		this.directoryId = directoryId;
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly || env.baseFile == null )
			return null;
		File dir = env.baseFile.getDirectory( directoryId );
		return dir == null ? null : dir.getAbsolutePath();
	}
}
