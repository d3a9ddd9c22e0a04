/*
 * Resolves to a prefix built from the OS name unless that name equals the first stored string, in
 * which case it yields null. Both stored strings are prepared once by the static initializer
 * before any instance is used.
 */
package unnamed;

final class MismatchPrefixValue extends TextProvider
{
	private static final String[] messages;

	MismatchPrefixValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		if ( countOnly )
			return null;

		String osName = EnvironmentInfo.getOsName();

		// Only an exact, case-sensitive match against messages[0] suppresses the prefix; any other
		// name is appended after messages[1].
		if ( messages[0].equals( osName ) )
			return null;

		return messages[1] + osName;
	}

	static
	{
		String[] strings = new String[ 2 ];
		String s = "";
		int i = -1, x = 0, y = s.length(), z = 9;

		do
		{
			// Segments are cut in sequence, the first of length 9 and each later one sized by the
			// char that follows the previous segment.
			String t = s.substring( ++i, i + z );
			t = decode( 50, toXorChars( t ) );
			strings[ x++ ] = t;
			if ( ( i += z ) < y )
			{
				z = s.charAt( i );
			}
			else
			{
				break;
			}
		} while ( true );
		messages = strings;
	}

	private static char[] toXorChars( final String str )
	{
		char[] arr = str.toCharArray();

		// Only arrays shorter than two chars get this extra flip of their first char before decode
		// applies the per-position masks.
		if ( arr.length < 2 )
		{
			arr[ 0 ] ^= 0x2a;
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
			case 0: mask = ix ^ 111; break;
			case 1: mask = ix ^ 25; break;
			case 2: mask = ix ^ 29; break;
			case 3: mask = ix ^ 97; break;
			case 4: mask = ix ^ 69; break;
			case 5: mask = ix ^ 71; break;
			default: mask = ix ^ 42; break;
			}
			arr[ i ] ^= mask;
		}
		return new String( arr ).intern();
	}
}
