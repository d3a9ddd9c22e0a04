/*
 * Evaluates the length of an array held in the debuggee. It evaluates the wrapped array
 * expression. A null reference becomes a NullPointerException created through the context.
 * Otherwise the length is read via JdiSupport and wrapped as an IntValue2. The static type is
 * resolved once, in the constructor, by name from a static constant.
 */
package unnamed;

import com.sun.jdi.ArrayReference;

final class ArrayLengthEvaluator extends Evaluator2 {

    private Evaluator2 arrayEvaluator;
    final EvaluationContext context;
    private static final String intTypeName = decodeString(119, decodeChars(""));

    private ArrayLengthEvaluator(EvaluationContext context, Evaluator2 arrayEvaluator, ExpressionNode node) {
        super(node);
        this.context = context;
        this.arrayEvaluator = arrayEvaluator;
        // The result type is looked up by name at construction, so the context must already be
        // able to resolve types at that point.
        this.setType(context.typeByName(intTypeName));
    }

    @Override
    public TypedValue computeValue() throws EvaluationFailure, ExecException {
        // The cast assumes the array expression yields an ObjectValue; any other value class
        // throws ClassCastException.
        ObjectValue array = (ObjectValue)this.arrayEvaluator.getValue();
        if(ObjectValue.getRef(array) == null) {
            // A null reference is reported as an EvaluationFailure carrying an exception object
            // made by the context, not as a NullPointerException in this process.
            throw new EvaluationFailure(this.context, this.context.newNullPointerException());
        } else {
            // A non-null reference that is not an array fails at this cast with
            // ClassCastException.
            int length = JdiSupport.lengthOf((ArrayReference)ObjectValue.getRef(array));
            return new IntValue2(this.context, length);
        }
    }

    @Override
    public boolean computeIsConstant() {
        // Never constant, so every getValue evaluates the array expression again and re-reads the
        // length.
        return false;
    }

    // Lets the enclosing context reach the private constructor.
    ArrayLengthEvaluator(EvaluationContext context, Evaluator2 arrayEvaluator, ExpressionNode node, AccessMarker marker) {
        this(context, arrayEvaluator, node);
    }

    private static char[] decodeChars(String s) {
        // Same helper shape as in the other evaluators: the char array of s, with a one-character
        // input XORed by a fixed value.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

    // Reverses the obfuscation applied to the string constants.
    private static String decodeString(int key, char[] chars) {
        // Each character is XORed with key ^ mask, and mask is chosen by index % 7. For example,
        // index 3 uses key ^ 11.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 11;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 51;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
