package unnamed;

import java.io.File;

/**
 * One %-variable of tool command lines: its name (the text after the %) and how its value is got.
 * Path variables give a file or directory path; their values may be made relative to a context
 * file, and a path that is a bare root directory lets ToolEnvironment drop a doubled separator.
 */
abstract class TextProvider
{
	private final String name;
	private final boolean path;

	TextProvider( String name )
	{
		this( name, false );
	}

	TextProvider( String name, boolean path )
	{
		this.name = name;
		this.path = path;
	}

	static String getName( TextProvider provider )
	{
		return provider.name;
	}

	static boolean isPath( TextProvider provider )
	{
		return provider.path;
	}

	/**
	 * The variable's value, or null when it gives no text. When countOnly is set the line is only
	 * being checked: problems still go to the result, but the value need not be made.
	 */
	public abstract String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env );

	/**
	 * The value where the line is expanded for a package directory, a file name and a fragment
	 * listing files (each may be null); the variables of that context override this.
	 */
	String resolveInContext( boolean countOnly, ExpansionResult result, ToolEnvironment env, File packageDir,
			String fileName, String filesFragment )
	{
		return resolve( countOnly, result, env );
	}

	/**
	 * The value with the modifiers that stood before the variable's name applied: relative to the
	 * context file (a path variable, when one is given), backslashes doubled, and put in the
	 * environment's quotes (quote characters inside escaped), leaving the closing quote off when
	 * openAtEnd is set and the opening one when openAtStart is set.
	 */
	String expand( boolean countOnly, ExpansionResult result, ToolEnvironment env, boolean openAtEnd,
			boolean openAtStart, File packageDir, String fileName, String filesFragment, File contextFile,
			boolean quoted, boolean doubleSlash )
	{
		String value = resolveInContext( countOnly, result, env, packageDir, fileName, filesFragment );
		if ( value == null )
			return null;
		if ( path && contextFile != null )
			value = ToolEnvironment.resolveSensibleFilename( true, value, contextFile, value.endsWith( File.separator ) );
		if ( doubleSlash )
			value = value.replace( "\\", "\\\\" );
		if ( quoted )
		{
			String quote = env.quoteToken == null ? "\"" : env.quoteToken;
			if ( env.escapeToken != null && quote.length() > 0 )
				value = value.replace( quote, env.escapeToken + quote );
			value = ( openAtStart ? "" : quote ) + value + ( openAtEnd ? "" : quote );
		}
		return value;
	}
}
