/*
 * Resolves to the current directory, but only after checking that both the user home and the
 * current directory are non-empty. Each failed check adds its own stored message to the result and
 * yields null, whether counting or fully resolving.
 */
package unnamed;

final class ValidatedValue extends TextProvider
{
	private static final String[] messages;

	ValidatedValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		// The user home is fetched only to be validated; dir is then overwritten with the current
		// directory.
		String dir = EnvironmentInfo.getUserHome();

		if ( dir.length() == 0 )
		{
			ExpansionResult.addMessage( result, messages[0] );
			return null;
		}

		dir = EnvironmentInfo.getCurrentDir();

		if ( dir.length() == 0 )
		{
			ExpansionResult.addMessage( result, messages[1] );
			return null;
		}

		// countOnly is honoured only after both checks, so counting still reports a missing
		// directory.
		if ( countOnly )
			return null;

		return dir;
	}

	static
	{
		String[] strings = new String[ 2 ];
		String s = "";
		int i = -1, x = 0, y = s.length(), z = 71;
		do
		{
			// Segments are cut in sequence, the first of length 71 and each later one sized by the
			// char that follows the previous segment.
			String t = s.substring( ++i, i + z );
			t = decode( 109, toXorChars( t ) );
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

		if ( arr.length < 2 )
		{
			arr[ 0 ] ^= 0x39;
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
			case 0: mask = ix ^ 57; break;
			case 1: mask = ix ^ 67; break;
			case 2: mask = ix ^ 66; break;
			case 3: mask = ix ^ 101; break;
			case 4: mask = ix ^ 106; break;
			case 5: mask = ix ^ 83; break;
			default: mask = ix ^ 57; break;
			}
			arr[ i ] ^= mask;
		}
		return new String( arr ).intern();
	}
}
