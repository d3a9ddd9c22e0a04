/*
 * An exception for a failed evaluation through an EvaluationContext, wrapping an ObjectValue.
 * getMessage finds a no-argument method on the value's class type, using the name and signature
 * kept in the messages table. It invokes that method through the context on the value's reference
 * and turns the returned string into text. describe and describeShort both build on that message,
 * and only describe adds a fixed prefix before the escaped type name. The static initializer
 * builds the seven-entry messages table once.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;

class EvaluationFailure extends Exception
{
    private ObjectValue reference;
    final EvaluationContext evaluationContext;
    private static final String[] messages;
    
    EvaluationFailure(final EvaluationContext context, final ObjectValue value) {
        // getMessage is overridden to query the wrapped value, so the text passed to super here is
        // not what it returns.
        super(EvaluationFailure.messages[2] + context.escape(value.getType()));
        this.evaluationContext = context;
        this.reference = value;
    }
    
    public String describe() {
        final String message = this.getMessage();
        if (this.reference == null) {
            return message;
        }
        // Joins a fixed prefix and the escaped type of the value. When the call gave a message, a
        // separator and that message follow.
        return EvaluationFailure.messages[6] + this.evaluationContext.escape(JdiSupport.typeOf(this.reference.asValue())) + ((message == null) ? "" : (EvaluationFailure.messages[1] + message));
    }
    
    public ObjectReference getReference() {
        if (this.reference == null) {
            return null;
        }
        return ObjectValue.getRef(this.reference);
    }
    
    @Override
    public String getMessage() {
        try {
            // The value's type is cast to ClassType before the lookup.
            final Method m = this.evaluationContext.findMethod((ClassType)this.reference.getType(), EvaluationFailure.messages[5], EvaluationFailure.messages[4]);
            final StringReference ref = (StringReference)this.evaluationContext.invokeMethod(m, EvaluationContext.noArguments, ObjectValue.getRef(this.reference), false);
            if (ref == null) {
                return null;
            }
            return this.evaluationContext.stringValue(ref);
        }
        catch (EvaluationFailure | ExecException x) {
            return EvaluationFailure.messages[0];
        }
    }
    
    /**
     * Like describe but without the leading prefix: the escaped type name, then a separator and
     * the message when there is one.
     */
    public String describeShort() {
        final String message = this.getMessage();
        if (this.reference == null) {
            return message;
        }
        return this.evaluationContext.escape(JdiSupport.typeOf(this.reference.asValue())) + ((message == null) ? "" : (EvaluationFailure.messages[3] + message));
    }
    
    /**
     * Package-level access to the wrapped value.
     */
    static ObjectValue sourceOf(final EvaluationFailure failure) {
        return failure.reference;
    }
    
    // Decodes the packed message table, chunk by chunk.
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is set here. After that, the char just past each chunk holds
        // the next length, and ++pos steps over it.
        char chunkLength = '\"';
        int pos = -1;
        outer:
        while (true) {
            int key = 123;
            ++pos;
            String chunk = packed.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                // State -1 decodes chunks of the first packed string with key 123. When that
                // string runs out, the second is decoded with key 63 in state 0. When the second
                // runs out, the table is published.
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
                        chunkLength = '\n';
                        pos = -1;
                        break;
                    }
                }
                key = 63;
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
            chars[0] ^= 'a';
        }
        return chars;
    }
    
    /**
     * XORs each char with the key combined with one of seven values picked by index modulo 7, then
     * interns the result.
     */
    private static String xorDecode(final int key, final char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] ^= (char)(key ^ ((i % 7 == 0) ? 83 : ((i % 7 == 1) ? 107 : ((i % 7 == 2) ? 23 : ((i % 7 == 3) ? 12 : ((i % 7 == 4) ? 25 : ((i % 7 == 5) ? 73 : 97)))))));
        }
        return new String(chars).intern();
    }
}
