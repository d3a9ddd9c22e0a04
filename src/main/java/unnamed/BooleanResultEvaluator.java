/*
 * A binary evaluator whose result type comes from a static constant name, regardless of the
 * operand types. TypedBinaryEvaluator handles operand evaluation and the operator, and this class
 * passes false as that superclass's last constructor argument.
 */
package unnamed;

import com.sun.jdi.Type;

final class BooleanResultEvaluator extends TypedBinaryEvaluator {

    final EvaluationContext context;
    private static final String resultTypeName = decodeString(18, decodeChars(""));

    private BooleanResultEvaluator(EvaluationContext context, Evaluator2 left, Evaluator2 right, String operator, ExpressionNode node) {
        super(context, left, right, operator, node, false);
        this.context = context;
    }

    @Override
    public Type getResultType(Type leftType, Type rightType) {
        // Both operand types are ignored. The type is looked up by name on every call rather than
        // cached.
        return this.context.typeByName(resultTypeName);
    }

    // Lets the enclosing context reach the private constructor.
    BooleanResultEvaluator(EvaluationContext context, Evaluator2 left, Evaluator2 right, String operator, ExpressionNode node, AccessMarker marker) {
        this(context, left, right, operator, node);
    }

    private static char[] decodeChars(String s) {
        // Returns the char array of s; a one-character input also has its character XORed with a
        // fixed value.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    // Reverses the obfuscation applied to the string constants.
    private static String decodeString(int key, char[] chars) {
        // The mask is chosen by index % 7. For example, index 6 takes the default branch, giving
        // key ^ 117.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
