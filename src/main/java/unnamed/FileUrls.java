/*
 * Turns a URL into a local file system path. The URL's file part is percent-decoded, cut at the
 * last '!', stripped of up to two leading prefixes, given the platform separator and, on Windows,
 * freed of a slash before a drive letter. The prefixes come from a private string table that the
 * static block fills through unpack, which splits length-prefixed entries and unmasks each one
 * with toChars and decode.
 */
package unnamed;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Converts a URL to a native file path.
 */
public final class FileUrls
{
    private FileUrls()
    {
    }

    /**
     * Table read by toFilePath for its prefix tests and cut lengths; only the static block below
     * writes it.
     */
    private static final String[] strings = new String[4];

    static
    {
        // The second call starts at the index the first one returns, so the two blocks fill the
        // array one after the other.
        int count = unpack(strings, 0, "", 4, 20);
        unpack(strings, count, "", 4, 21);
    }


    public static String toFilePath(URL url)
    {
        // Decoding comes first, so the '!' search and the prefix checks see an escaped character
        // the same as a literal one.
        String pathToUse = percentDecode(url.getFile());

        // Everything from the last '!' on is dropped, e.g. "/a/lib.jar!/x/y" becomes "/a/lib.jar".
        int libPos = pathToUse.lastIndexOf('!');
        if (libPos >= 0)
        {
            pathToUse = pathToUse.substring(0, libPos);
        }
        // The number of characters removed is the length of strings[2], not of the tested entry.
        if (pathToUse.startsWith(strings[0]))
        {
            pathToUse = pathToUse.substring(strings[2].length());
        }
        if (pathToUse.startsWith(strings[1]))
        {
            pathToUse = pathToUse.substring(strings[3].length());
        }
        // For example "/C:/x" becomes "\C:\x", which the next check shortens to "C:\x".
        if (File.separatorChar != '/')
        {
            pathToUse = pathToUse.replace('/', File.separatorChar);
        }
        if (Platform.isWindows()
                && pathToUse.length() > 2
                && pathToUse.charAt(0) == File.separatorChar
                && pathToUse.charAt(2) == ':')
        {
            // drop a leading separator in front of a drive letter
            pathToUse = pathToUse.substring(1);
        }
        return pathToUse;
    }

    private static String percentDecode(String str)
    {
        int maxLen = str.length();
        // Empty input, or input without '%', is returned unchanged and no buffer is allocated.
        if (maxLen == 0)
        {
            return str;
        }
        if (str.indexOf('%') < 0)
        {
            return str;
        }
        char[] result = new char[maxLen];
        int destPos = 0;
        for (int i = 0; i < maxLen; i++)
        {
            char c = str.charAt(i);
            if (c != '%')
            {
                result[destPos++] = c;
            }
            else
            {
                // A '%' among the last two characters has no full escape after it, so decoding
                // stops and that '%' and the rest are left out.
                if (i >= maxLen - 2)
                {
                    break;
                }
                // a run of encoded bytes is decoded as UTF-8
                byte[] bytes = new byte[(maxLen - i) / 3];
                int count = 0;
                // Consecutive escapes are gathered and decoded together, so a multi-byte UTF-8
                // sequence such as %C3%A9 becomes the single character é.
                while (i < maxLen - 2 && str.charAt(i) == '%')
                {
                    bytes[count++] = (byte) ((hexValue(str.charAt(++i)) << 4)
                            | hexValue(str.charAt(++i)));
                    i++;
                }
                // i now points just past the run, and stepping back lets the loop's increment land
                // on it. For "a%20b" the escape is read at indexes 2 and 3, i ends at 4 and drops
                // to 3, and 'b' is copied next, giving "a b".
                i--;
                String decoded = new String(bytes, 0, count, StandardCharsets.UTF_8);
                decoded.getChars(0, decoded.length(), result, destPos);
                destPos += decoded.length();
            }
        }
        return new String(result, 0, destPos);
    }

    /**
     * Digits map to 0 through 9 and letters count from 10 in either case; any other character
     * gives 0.
     */
    private static int hexValue(int ch)
    {
        if (ch >= '0' && ch <= '9')
        {
            return ch - '0';
        }
        if (ch >= 'a' && ch <= 'z')
        {
            return ch - 'a' + 10;
        }
        if (ch >= 'A' && ch <= 'Z')
        {
            return ch - 'A' + 10;
        }
        return 0;
    }

    /**
     * Splits a packed block into length-prefixed entries and decodes
     * each of them into the target array.
     */
    private static int unpack(String[] target, int index, String packed,
                              int firstLength, int key)
    {
        // pos starts at -1, so the first increment lands on index 0, where the first entry begins
        // with the length passed in.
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
            // The char after an entry holds the next entry's length and is skipped by the pos++ at
            // the top of the loop.
            entryLength = packed.charAt(pos);
        }
    }

    //single characters get an extra mask
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x3a;
        }
        return chars;
    }

    /**
     * Each char is XORed with the key combined with one of seven masks chosen by position; the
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
                    mask = 31;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 127;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
