/*
 * Evaluates a reference to a named variable stored in the context's variables map, and gives out a
 * CheckedVariableSetter for reads and writes. When the current value is requested, it looks up the
 * name. A binding that holds VoidValue2 is rejected with a throwable in the debuggee, and a
 * missing binding is rejected with an ExecException. Otherwise the value, converted to the
 * declared type, is placed into the setter. The static initializer fills the four-entry message
 * table used for these errors.
 */
package unnamed;

import com.sun.jdi.Type;

final class ClassVariableEvaluator extends Evaluator {

    final EvaluationContext context;
    /**
     * Filled once by the static block; createSetter uses all four entries, indices 0 to 3.
     */
    private static final String[] messages;

    private ClassVariableEvaluator(EvaluationContext context, Type type, String name, ExpressionNode node) {
        super(name, node);
        this.context = context;
        this.setType(type);
    }

    @Override
    public ValueAssigner createSetter(boolean withValue) throws EvaluationFailure, ExecException {
        // This setter receives both the context and the name, whereas LocalVariableEvaluator's
        // setter gets only the name.
        CheckedVariableSetter setter = new CheckedVariableSetter(this.context, this.name);
        if (withValue) {
            // The lookup is by name only, so the binding must already be in the map whenever
            // withValue is true.
            VariableBinding loaded = this.context.variables.get(this.name);
            // The binding exists but holds VoidValue2. The detail text is messages[2], then the
            // name, then messages[1].
            if (loaded != null && loaded.getValue() instanceof VoidValue2) {
                throw new EvaluationFailure(this.context, this.context.newThrowable(messages[0], messages[2] + this.name + messages[1]));
            }

            // The VoidValue2 test applies only to a non-null binding, so a missing name always
            // ends here with messages[3].
            if (loaded == null) {
                throw new ExecException(messages[3]);
            }

            // convertValue adapts the stored value to the type given at construction.
            setter.setCurrentValue(this.context.convertValue(loaded.getValue(), this.getType()));
        }

        return setter;
    }

    @Override
    public boolean computeIsConstant() {
        // Never constant, so the variable's value is looked up again on every evaluation.
        return false;
    }

    @Override
    public boolean isFinalField() {
        return false;
    }

    // Lets the enclosing context reach the private constructor.
    ClassVariableEvaluator(EvaluationContext context, Type type, String name, ExpressionNode node, AccessMarker marker) {
        this(context, type, name, node);
    }

    // Decodes the message table from its packed, length-prefixed form.
    static {
        // count indexes a four-slot array, so it can hold at most four chunks.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is fixed at 26. Each later chunk is preceded by one length
        // character.
        char chunkLength = '\u001a';
        int offset = -1;
        outer:
        while (true) {
            int key = 52;
            offset++;
            // Tracing the first pass: offset goes from -1 to 0, so the chunk spans offsets 0 to
            // 26. The character at offset 26 gives the next length, and the next chunk starts at
            // 27 because of the offset++ at the top of the outer loop.
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, decodeChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        // More input in the first packed string goes back to the outer loop, which
                        // reapplies key 52.
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        // When the first string runs out, the loop switches to a second packed
                        // string, whose first chunk length is 9, and to stage 0.
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\t';
                        offset = -1;
                        break;
                }
                // Stage 0 chunks use key 62. When this string runs out, stage 0 publishes the
                // table and leaves both loops.
                key = 62;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] decodeChars(String s) {
        // Returns the char array of s; a one-character input also has its character XORed with a
        // fixed value.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x61;
        }
        return chars;
    }

    // Reverses the obfuscation applied to the string constants.
    private static String decodeString(int key, char[] chars) {
        // The mask cycles by index % 7. For example, index 2 uses key ^ 41.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
