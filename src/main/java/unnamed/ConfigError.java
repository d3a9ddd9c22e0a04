/*
 * An Error whose message is the given text preceded by a fixed prefix, which the two private
 * helpers build once at class load.
 */
package unnamed;

public class ConfigError extends Error
{
    private static final String prefix = xorDecode(0x0057, toXorChars(""));
    
    public ConfigError(String message) {
        super(prefix + message);
    }

    /**
     * A string shorter than two chars has its first char flipped with a fixed value before
     * decoding.
     */
    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '\r';
        }
        return chars;
    }
    
    /**
     * XORs each char with the key combined with one of seven values picked by index modulo 7, then
     * interns the result.
     */
    private static String xorDecode(final int key, final char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] ^= (char)(key ^ ((i % 7 == 0) ? 74 : ((i % 7 == 1) ? 55 : ((i % 7 == 2) ? 11 : ((i % 7 == 3) ? 100 : ((i % 7 == 4) ? 92 : ((i % 7 == 5) ? 101 : 13)))))));
        }
        return new String(chars).intern();
    }
}
