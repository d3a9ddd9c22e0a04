/*
 * Resolves to the user home directory from EnvironmentInfo. An empty home adds the static message
 * to the result and yields null; the check runs before countOnly is tested, so the problem is
 * reported in both passes.
 */
package unnamed;

final class NonEmptyValue extends TextProvider
{
	private static final String message;

	NonEmptyValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		String userHome = EnvironmentInfo.getUserHome();

		// Only the length is tested, so getUserHome() has to return a non-null string here.
		if ( userHome.length() == 0 )
		{
			ExpansionResult.addMessage( result, message );
			return null;
		}

		if ( countOnly )
			return null;

		return userHome;
	}

	static
	{
		message = decode( 38, toXorChars( "" ) );
	}

	private static char[] toXorChars( final String str )
	{
		char[] arr = str.toCharArray();

		if ( arr.length < 2 )
		{
			arr[ 0 ] ^= 0x27;
		}

		return arr;
	}

	// XORs each char with the key mixed with a per-position constant
	private static String decode( int ix, char[] arr )
	{
		for ( int i = 0, n = arr.length ; i < n ; i++ )
		{
			int mask;
			switch ( i % 7 )
			{
			case 0: mask = ix ^ 106; break;
			case 1: mask = ix ^ 104; break;
			case 2: mask = ix ^ 116; break;
			case 3: mask = ix ^ 73; break;
			case 4: mask = ix ^ 27; break;
			case 5: mask = ix ^ 69; break;
			default: mask = ix ^ 39; break;
			}
			arr[ i ] ^= mask;
		}
		return new String( arr ).intern();
	}
}
