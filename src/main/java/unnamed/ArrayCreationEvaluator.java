/*
 * Evaluates an array-creation expression in the debuggee through an EvaluationContext. If an
 * initializer is present, the context builds the array from it. Otherwise each dimension
 * expression is evaluated and turned into an int size, and the context creates an array of those
 * sizes. The result is never constant, so Evaluator2.getValue runs computeValue again, and creates
 * a new array, on every call.
 */
package unnamed;

import com.sun.jdi.Type;

import java.util.List;

final class ArrayCreationEvaluator extends Evaluator2 {

    /**
     * Dimension expressions in order. computeValue reads them only when initializer is null.
     */
    private List<Evaluator2> elements;
    /**
     * When non-null, this wins over elements in computeValue.
     */
    private ArrayInitializer initializer;
    final EvaluationContext context;
    private static final String nullIndexMessage = decodeString(68, decodeChars(""));

    /**
     * The flag argument is accepted but not stored or used here.
     */
    private ArrayCreationEvaluator(EvaluationContext context, Type type, List elements, ArrayInitializer initializer, ExpressionNode node, boolean flag) {
        super(node);
        this.context = context;
        this.elements = elements;
        this.initializer = initializer;
        this.setType(type);
        this.setAssignable(true);
    }

    @Override
    public TypedValue computeValue() throws EvaluationFailure, ExecException {
        if(this.initializer != null) {
            return this.context.createArray(this.getType(), this.initializer);
        } else {
            // Every size is evaluated before any is checked, so all dimension expressions run,
            // side effects included, even when an earlier one is negative. For example, sizes 3
            // and -1 are both evaluated, and only then does the check throw.
            int[] sizes = new int[this.elements.size()];

            for(int index = 0; index < this.elements.size(); ++index) {
                Evaluator2 element = this.elements.get(index);
                // Each dimension value goes through the context's promoteToInt, and the result is
                // cast to IntValue2. A result of any other class fails with ClassCastException.
                sizes[index] = ((IntValue2)this.context.promoteToInt(element.getValue())).intValue();
            }

            for(int size : sizes) {
                // A size of zero passes. Only a negative size raises an EvaluationFailure, which
                // wraps a throwable that the context creates in the debuggee.
                if(size < 0) {
                    throw new EvaluationFailure(this.context, this.context.newThrowable(nullIndexMessage, null));
                }
            }

            return this.context.createArray(this.getType(), sizes, 0);
        }
    }

    @Override
    public boolean computeIsConstant() {
        return false;
    }

    // Lets the enclosing context reach the private constructor.
    ArrayCreationEvaluator(EvaluationContext context, Type type, List elements, ArrayInitializer initializer, ExpressionNode node, boolean flag, AccessMarker marker) {
        // The marker argument only gives this constructor a signature distinct from the private
        // one.
        this(context, type, elements, initializer, node, flag);
    }

    private static char[] decodeChars(String s) {
        // Turns s into a char array. A one-character input also has its single character XORed
        // with a fixed value.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x17;
        }
        return chars;
    }

    // Reverses the obfuscation applied to the string constants.
    private static String decodeString(int key, char[] chars) {
        // Each character is XORed with key ^ mask, and mask cycles through seven values by index %
        // 7. For example, index 8 falls in case 1, so that character is XORed with key ^ 38. The
        // resulting string is interned.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 119;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
