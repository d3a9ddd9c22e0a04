/*
 * A checked exception whose message is a fixed string, which the two private helpers build once at
 * class load.
 */
package unnamed;

public class InitException extends Exception
{
    private static final String message = xorDecode(0x004D, toXorChars(""));
    
    public InitException() {
        super(InitException.message);
    }

    /**
     * A string shorter than two chars has its first char flipped with a fixed value before
     * decoding.
     */
    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '!';
        }
        return chars;
    }
    
    /**
     * XORs each char with the key combined with one of seven values picked by index modulo 7, then
     * interns the result.
     */
    private static String xorDecode(final int key, final char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] ^= (char)(key ^ ((i % 7 == 0) ? 65 : ((i % 7 == 1) ? 116 : ((i % 7 == 2) ? 16 : ((i % 7 == 3) ? 88 : ((i % 7 == 4) ? 44 : ((i % 7 == 5) ? 121 : 33)))))));
        }
        return new String(chars).intern();
    }
}
