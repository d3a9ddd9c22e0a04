/*
 * Resolves to the Java home reported by EnvironmentInfo, yielding null during count-only passes.
 */
package unnamed;

final class EnvValue extends TextProvider
{
	EnvValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;
		return EnvironmentInfo.getJavaHome();
	}
}
