/*
 * An exception for a failed evaluation in a Debugger session. It carries either a plain message or
 * an EvaluationResult. For a result, getMessage looks up a no-argument method by the name and
 * signature held in the messages table, calls it on the result's object through the debugger and
 * converts the returned string. describe puts a prefix and the escaped type name in front of that
 * message. The static initializer fills the messages table once, from packed chunks.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;

public class EvaluationException extends Exception
{
    private EvaluationResult source;
    private String detail;
    final Debugger debugger;
    private static final String[] messages;
    
    /**
     * getMessage is overridden and, when a source is set, it does not return the text passed to
     * super here.
     */
    public EvaluationException(final Debugger debugger, final EvaluationResult source) {
        super(EvaluationException.messages[0] + Debugger.escape(source.type()));
        this.debugger = debugger;
        this.source = source;
    }
    
    public EvaluationException(final Debugger debugger, final String message) {
        super(message);
        this.debugger = debugger;
        this.detail = message;
    }
    
    public String describe() {
        final String message = this.getMessage();
        if (this.source == null) {
            return message;
        }
        // Joins a fixed prefix and the escaped type of the result's value. When the call gave a
        // message, a separator and that message follow.
        return EvaluationException.messages[2] + Debugger.escape(JdiSupport.typeOf(this.source.value())) + ((message == null) ? "" : (EvaluationException.messages[5] + message));
    }
    
    public ObjectReference getReference() {
        if (this.source == null) {
            return null;
        }
        return EvaluationResult.getRef(this.source);
    }
    
    @Override
    public String getMessage() {
        if (this.source == null) {
            return this.detail;
        }
        try {
            // The cast throws ClassCastException if the result's type is not a ClassType.
            final Method m = this.debugger.findMethod((ClassType)this.source.type(), EvaluationException.messages[1], EvaluationException.messages[4]);
            final StringReference ref = (StringReference)this.debugger.invokeMethod(m, Debugger.noArguments, EvaluationResult.getRef(this.source), false);
            // A null string from the call gives a null message, and describe then leaves the
            // message out.
            if (ref == null) {
                return null;
            }
            return this.debugger.getValue(ref);
        }
        catch (EvaluationException x) {
            // A failure of the call itself yields a fixed message instead of propagating.
            return EvaluationException.messages[3];
        }
    }
    
    // Decodes the packed message table, chunk by chunk.
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is set here. After that, the char just past each chunk holds
        // the next chunk's length, and ++pos steps over it.
        char chunkLength = '\u001a';
        int pos = -1;
        outer:
        while (true) {
            int key = 25;
            ++pos;
            String chunk = packed.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                // State -1 decodes chunks of the first packed string with key 25. When that string
                // runs out, chunks of the second are decoded with key 33 in state 0. When the
                // second runs out, the table is published to messages.
                final String value = xorDecode(key, toXorChars(chunk));
                switch (state) {
                    case 0: {
                        decoded[count++] = value;
                        pos += chunkLength;
                        if (pos < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    }
                    default: {
                        decoded[count++] = value;
                        pos += chunkLength;
                        if (pos < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0014';
                        pos = -1;
                        break;
                    }
                }
                key = 33;
                ++pos;
                chunk = packed.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }
    
    /**
     * A string shorter than two chars has its first char flipped with a fixed value before
     * decoding.
     */
    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= '1';
        }
        return chars;
    }
    
    /**
     * XORs each char with the key combined with one of seven values picked by index modulo 7, then
     * interns the result.
     */
    private static String xorDecode(final int key, final char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] ^= (char)(key ^ ((i % 7 == 0) ? 88 : ((i % 7 == 1) ? 61 : ((i % 7 == 2) ? 21 : ((i % 7 == 3) ? 85 : ((i % 7 == 4) ? 109 : ((i % 7 == 5) ? 127 : 49)))))));
        }
        return new String(chars).intern();
    }
    
    /**
     * Package-level access to the wrapped result; it is null for exceptions built from a plain
     * message.
     */
    static EvaluationResult sourceOf(final EvaluationException x) {
        return x.source;
    }
}
