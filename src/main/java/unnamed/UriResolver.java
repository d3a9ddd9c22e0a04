/*
 * Resolves a relative reference against a base URI. On Windows, when the base's scheme equals
 * strings[0] and its path starts with strings[1], the result is built directly: the reference,
 * without any fragment, is appended to the whole base path behind strings[2], and the base's user
 * info, host, port, query and fragment are kept. In every other case, or if building that URI
 * fails, URI.resolve is used. The string table is filled at class load by unpack, which splits
 * length-prefixed entries and unmasks each one with toChars and decode.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Util class for resolving relative URIs.
 */
public class UriResolver
{
    public static URI resolveRelative(URI base, String string)
    {
        if (Platform.isWindows())
        {
            // getPath returns the decoded path; the multi-argument URI constructor below quotes
            // any illegal characters again.
            String path = base.getPath();
            String scheme = base.getScheme();
            boolean pathMatches = path.startsWith(strings[1]);
            if (pathMatches && scheme.equals(strings[0]))
            {
                if (!path.endsWith(""))
                {
                    path += "";
                }
                try
                {
                    // Unlike URI.resolve, this appends to the whole base path rather than to its
                    // parent directory, e.g. path "/d/a/" and "b.txt" give "/d/a/b.txt" behind the
                    // prefix.
                    String substitute = string;
                    // Any fragment in the reference is cut off, and the result carries the base's
                    // fragment instead.
                    int ix = string.indexOf('#');
                    if (ix >= 0)
                    {
                        substitute = string.substring(0, ix);
                    }
                    URI relativeUri = new URI(scheme, base.getUserInfo(),
                                              base.getHost(), base.getPort(),
                                              strings[2] + path + substitute,
                                              base.getQuery(),
                                              base.getFragment());
                    return relativeUri;
                }
                catch (URISyntaxException ex)
                {
                    //fall back to URI.resolve below
                }
            }
        }
        return base.resolve(string);
    }

    /**
     * Scheme, path prefix and path lead-in that resolveRelative reads by index.
     */
    private static final String[] strings = new String[3];

    static
    {
        // Fills the table once, when the class loads.
        unpack(strings, 0, "", 4, 104);
    }

    /**
     * Splits a packed block into length-prefixed entries and decodes
     * each of them into the target array.
     */
    private static int unpack(String[] target, int index, String packed,
                              int firstLength, int key)
    {
        // Each entry after the first is preceded by one char holding its length. pos starts at -1
        // so the first increment reaches index 0, and the returned index is where a further call
        // would append.
        int length = packed.length();
        int entryLength = firstLength;
        int pos = -1;
        while (true)
        {
            pos++;
            target[index++] = decode(key, toChars(packed.substring(pos, pos + entryLength)));
            pos += entryLength;
            if (pos >= length)
            {
                return index;
            }
            entryLength = packed.charAt(pos);
        }
    }

    //single characters get an extra mask
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    /**
     * Each char is XORed with the key combined with one of seven masks chosen by position, and the
     * result is interned.
     */
    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 50;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
