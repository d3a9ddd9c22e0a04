/*
 * Picks a readable message for a throwable. It uses the throwable's own message, then its direct
 * cause's message, then a fixed fallback that is built once in the static initializer.
 */
package unnamed;

public class ExceptionMessages
{
    /**
     * Assigned once through decodeString and reused for every throwable that lacks a message.
     */
    private static final String fallbackMessage;
    
    public static String messageOf(final Throwable e) {
        final String message = e.getMessage();
        if (message != null) {
            return message;
        }
        // Only one level of cause is checked; deeper causes are not searched.
        final Throwable cause = e.getCause();
        if (cause != null) {
            final String causeMessage = cause.getMessage();
            if (causeMessage != null) {
                return causeMessage;
            }
        }
        return ExceptionMessages.fallbackMessage;
    }
    
    // Decodes the string constant.
    private static char[] xorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x17;
        }
        return chars;
    }
    
    /**
     * XORs each character with the key combined with a mask that repeats every seven positions,
     * then interns the result.
     */
    private static String decodeString(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 99;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning makes the returned string the same instance as any equal literal.
        return new String(chars).intern();
    }
    
    static {
        final String s = "";
        fallbackMessage = decodeString(112, xorChars(s));
    }
}
