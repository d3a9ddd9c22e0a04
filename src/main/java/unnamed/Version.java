/*
 * Parses a version spec into major, minor and patch numbers plus an optional build number, release
 * stage and revision, and orders two versions with isOlderThan. The constructor splits the spec on
 * the delimiter characters in lookup[13] and throws VersionException for too few tokens, a
 * non-numeric field, an unknown stage or leftover tokens. Error texts and stage names come from
 * the lookup table that the static initializer fills, which class initialization completes before
 * any constructor runs.
 */
package unnamed;

import java.util.StringTokenizer;

public class Version
{
	/**
	 * Unmodified input, kept so toString() returns exactly what was parsed.
	 */
	private String spec;
	/**
	 * Build and revision stay 0 when absent, so a spec without a build compares like one with
	 * build 0.
	 */
	private int major, minor, patch, build, revision;
	/**
	 * After any successful construction this is set, to FINAL when only three tokens are given.
	 */
	private ReleaseStage stage;

	public Version( String spec ) throws VersionException
	{
		this.spec = spec;

		StringTokenizer tokenizer = new StringTokenizer( this.spec, lookup[13] );
		int tokenCount = tokenizer.countTokens();

		// Major, minor and patch are required; the token count is appended to the error, so two
		// tokens give lookup[14] followed by 2.
		if ( tokenCount < 3 )
		{
			throw new VersionException( lookup[14] + tokenCount + "" );
		}

		try
		{
			major = Integer.parseInt( tokenizer.nextToken() );
		}
		catch ( NumberFormatException e )
		{
			throw new VersionException( lookup[11] );
		}

		try
		{
			minor = Integer.parseInt( tokenizer.nextToken() );
		}
		catch ( NumberFormatException e )
		{
			throw new VersionException( lookup[9] );
		}

		try
		{
			patch = Integer.parseInt( tokenizer.nextToken() );
		}
		catch ( NumberFormatException e )
		{
			throw new VersionException( lookup[8] );
		}

		// A fourth token is either a numeric build, optionally followed by a stage name, or the
		// stage name itself.
		if ( tokenizer.hasMoreTokens() )
		{
			String staging = tokenizer.nextToken();

			try
			{
				// If parseInt fails, staging keeps the raw token and build stays 0; if it
				// succeeds, the stage is the next token or the default lookup[12].
				build = Integer.parseInt( staging );
				staging = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : lookup[12];
			}
			catch ( NumberFormatException e )
			{
				// not numeric: the token is the stage name
			}

			// Dispatches on the String hash code, and each case confirms with equals, so an
			// unlisted name or a colliding hash leaves stage null.
			switch ( staging.hashCode() )
			{
			case 2609:
				if ( staging.equals( lookup[3] ) )
				{
					stage = ReleaseStage.RC;
				}
				break;
			case 63357246:
				if ( staging.equals( lookup[10] ) )
				{
					stage = ReleaseStage.ALPHA;
				}
				break;
			case 67883350:
				if ( staging.equals( lookup[5] ) )
				{
					stage = ReleaseStage.FINAL;
				}
				break;
			case 2066960:
				if ( staging.equals( lookup[4] ) )
				{
					stage = ReleaseStage.BETA;
				}
				break;
			}
			if ( stage == null )
			{
				throw new VersionException( new StringBuilder().append( lookup[7] ).append( staging ).append( lookup[6] ).toString() );
			}

			// Only a non-final stage accepts a trailing revision; after a final stage any further
			// token is left over and rejected below.
			if ( stage != ReleaseStage.FINAL )
			{
				if ( tokenizer.hasMoreTokens() )
				{
					try
					{
						revision = Integer.parseInt( tokenizer.nextToken() );
					}
					catch ( NumberFormatException e )
					{
						throw new VersionException( lookup[2] );
					}
				}
			}

			// Any token beyond the recognised ones is an error, and the first extra token is
			// quoted inside the message.
			if ( tokenizer.hasMoreTokens() )
			{
				throw new VersionException( lookup[0] + tokenizer.nextToken() + lookup[1] );
			}
		}
		else
		{
			stage = ReleaseStage.FINAL;
		}
	}

	/**
	 * Compares major, minor, patch, build, stage, then revision, returning at the first
	 * difference; stages order by ReleaseStage declaration order through Enum.compareTo. Example:
	 * tokens 3,1,0 against 3,2,0 return true at minor. Equal versions return false because
	 * revision < revision fails, and a null argument throws NullPointerException.
	 */
	public boolean isOlderThan( Version v )
	{
		if ( major < v.major )
		{
			return true;
		}

		if ( major > v.major )
		{
			return false;
		}

		if ( minor < v.minor )
		{
			return true;
		}

		if ( minor > v.minor )
		{
			return false;
		}

		if ( patch < v.patch )
		{
			return true;
		}

		if ( patch > v.patch )
		{
			return false;
		}

		if ( build < v.build )
		{
			return true;
		}

		if ( build > v.build )
		{
			return false;
		}

		int nameOrder = stage.compareTo( v.stage );

		if ( nameOrder < 0 )
		{
			return true;
		}

		if ( nameOrder > 0 )
		{
			return false;
		}

		return revision < v.revision;
	}

	public ReleaseStage getStage()
	{
		return stage;
	}

	@Override
	public String toString()
	{
		return spec;
	}

	/**
	 * Stage names, the tokenizer delimiters and error texts, indexed directly by the constructor.
	 */
	private static final String[] lookup;

	// XORs each char with the key mixed with a per-position constant
	private static String decode( int ix, char[] arr )
	{
		for ( int i = 0, n = arr.length ; i < n ; i++ )
		{
			int mask;
			switch ( i % 7 )
			{
			case 0: mask = ix ^ 19; break;
			case 1: mask = ix ^ 41; break;
			case 2: mask = ix ^ 103; break;
			case 3: mask = ix ^ 69; break;
			case 4: mask = ix ^ 120; break;
			case 5: mask = ix ^ 127; break;
			default: mask = ix ^ 68; break;
			}
			arr[ i ] ^= mask;
		}
		return new String( arr ).intern();
	}

	private static char[] toXorChars( final String str )
	{
		char[] arr = str.toCharArray();
		if ( arr.length < 2 )
		{
			arr[ 0 ] ^= 0x44;
		}
		return arr;
	}

	/**
	 * Fills lookup in two runs over packed strings with keys 38 then 60; the second run continues
	 * at the index x left by the first, so both runs together share the 15 slots.
	 */
	static
	{
		String[] strings = new String[ 15 ];
		String s = "";
		int i = -1, x = 0, y = s.length(), z = 11;
		do
		{
			// Segment length z starts at 11; each later length is read from the char that follows
			// the previous segment.
			strings[ x++ ] = decode( 38, toXorChars( s.substring( ++i, i + z ) ) );
			if ( ( i += z ) < y )
			{
				z = s.charAt( i );
			}
			else
			{
				s = "";
				y = s.length();
				z = 3;
				i = -1;
				do
				{
					strings[ x++ ] = decode( 60, toXorChars( s.substring( ++i, i + z ) ) );
					if ( ( i += z ) < y )
					{
						z = s.charAt( i );
					}
					else
					{
						break;
					}
				} while ( true );
				lookup = strings;
				break;
			}
		} while ( true );
	}
}
