/*
 * Resolves to the description of the environment's base file. Without a base file it records the
 * static message on the result and yields null, and it does so in count-only passes too.
 */
package unnamed;

final class NestedObjectValue extends TextProvider
{
	private static final String message;

	NestedObjectValue( String rawTag )
	{
		super( rawTag );
	}

	@Override
	public String resolve( boolean countOnly
			, ExpansionResult result
			, ToolEnvironment env )
	{
		// The base file is checked before countOnly so a missing file is reported while counting
		// as well; describe() runs only on full resolution.
		if ( env.baseFile == null )
		{
			ExpansionResult.addMessage( result, message );
			return null;
		}

		if ( countOnly )
			return null;

		return env.baseFile.describe();
	}

	static
	{
		message = decode( 54, toXorChars( "" ) );
	}

	private static char[] toXorChars( final String str )
	{
		char[] arr = str.toCharArray();

		if ( arr.length < 2 )
		{
			arr[ 0 ] ^= 0x3a;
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
			case 0: mask = ix ^ 37; break;
			case 1: mask = ix ^ 13; break;
			case 2: mask = ix ^ 86; break;
			case 3: mask = ix ^ 88; break;
			case 4: mask = ix ^ 102; break;
			case 5: mask = ix ^ 126; break;
			default: mask = ix ^ 58; break;
			}
			arr[ i ] ^= mask;
		}
		return new String( arr ).intern();
	}
}
