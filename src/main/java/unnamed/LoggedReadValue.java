/*
 * Resolves to the text returned by ConfigReader.read() and turns a read failure into a message on
 * the expansion result instead of an exception. The two strings in messages are built once by the
 * static initializer and wrap the exception text.
 */
package unnamed;

import java.io.IOException;

final class LoggedReadValue extends TextProvider
{
	private static final String[] messages;

	LoggedReadValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly, ExpansionResult result, ToolEnvironment env )
	{
		// Count-only passes skip the read entirely, so no I/O happens and no failure can be
		// reported then.
		if ( !countOnly )
		{
			try
			{
				return ConfigReader.read();
			}
			catch ( IOException e )
			{
				// The message is messages[0], the exception's message, then messages[1]; the
				// method then falls through and yields null.
				ExpansionResult.addMessage( result, messages[0] + ExceptionMessages.messageOf( e ) + messages[1] );
			}
		}

		return null;
	}

	static
	{
		String[] strings = new String[ 2 ];
		String s = "";
		int i = -1, x = 0, y = s.length(), z = 27;

		// Each pass cuts a segment of length z; the char right after it gives the next segment's
		// length, until the end of s is reached.
		do
		{
			String t = s.substring( ++i, i + z );
			t = decode( 35, toXorChars( t ) );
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
			arr[ 0 ] ^= 0x1d;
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
			case 0: mask = ix ^ 122; break;
			case 1: mask = ix ^ 71; break;
			case 2: mask = ix ^ 62; break;
			case 3: mask = ix ^ 73; break;
			case 4: mask = ix ^ 39; break;
			case 5: mask = ix ^ 8; break;
			default: mask = ix ^ 29; break;
			}
			arr[ i ] ^= mask;
		}
		return new String( arr ).intern();
	}
}
