/*
 * Evaluates a binary logical operator on two operands that the context converts to BooleanValue,
 * and supports compound assignment. In plain use both sides are evaluated and combined. In
 * compound use the left Evaluator first supplies a setter that holds its current value, and the
 * combined result is converted and written back through that setter. Both operands are always
 * evaluated, so there is no short-circuiting.
 */
package unnamed;

import com.sun.jdi.Value;

final class BitwiseEvaluator extends BinaryEvaluator {

    final EvaluationContext context;
    private static final String typeName = decodeString(12, decodeChars(""));

    private BitwiseEvaluator(EvaluationContext context, Evaluator2 left, Evaluator2 right, String operator, ExpressionNode node, boolean compound) {
        super(left, right, operator, node, compound);
        this.context = context;
        // In a compound assignment the result keeps the left operand's type, so the stored value
        // matches the target. Otherwise the type is looked up by name from a static constant.
        if(compound) {
            this.setType(left.getType());
        } else {
            this.setType(context.typeByName(typeName));
        }

    }

    @Override
    public TypedValue computeValue() throws EvaluationFailure, ExecException {
        ValueAssigner setter;
        TypedValue leftValue;
        // When the inherited leftIsSetter is true, left must be an Evaluator, because it is cast
        // in order to call createSetter(true), which loads the current value.
        if(this.leftIsSetter) {
            setter = ((Evaluator)this.left).createSetter(true);
            leftValue = setter.getValue();
        } else {
            setter = null;
            leftValue = this.left.getValue();
        }

        BooleanValue leftBool = this.context.toBooleanValue(leftValue);
        // The left operand is evaluated before the right, and the right is evaluated even when the
        // left alone would decide the result.
        BooleanValue rightBool = this.context.toBooleanValue(this.right.getValue());
        BooleanValue result;
        // The first string test that matches selects AND, the second selects XOR, and any operator
        // matching neither falls through to OR.
        if(this.operator.equals("")) {
            result = new BooleanValue(this.context, BooleanValue.getValue(leftBool) & BooleanValue.getValue(rightBool));
        } else if(this.operator.equals("")) {
            result = new BooleanValue(this.context, BooleanValue.getValue(leftBool) ^ BooleanValue.getValue(rightBool));
        } else {
            result = new BooleanValue(this.context, BooleanValue.getValue(leftBool) | BooleanValue.getValue(rightBool));
        }

        // In plain use the boolean result is returned as is, without conversion to getType().
        if(setter == null) {
            return result;
        }

        // Compound assignment: store the converted result back into the left operand.
        Value value = this.context.convertValue(result, this.getType()).asValue();
        setter.setValue(value);
        return this.context.convertValue(value, this.getType());
    }

    // Lets the enclosing context reach the private constructor.
    BitwiseEvaluator(EvaluationContext context, Evaluator2 left, Evaluator2 right, String operator, ExpressionNode node, boolean compound, AccessMarker marker) {
        this(context, left, right, operator, node, compound);
    }

    private static char[] decodeChars(String s) {
        // Returns the char array of s; a one-character input also has its character XORed with a
        // fixed value.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    // Reverses the obfuscation applied to the string constants.
    private static String decodeString(int key, char[] chars) {
        // The XOR mask cycles by index % 7. For example, index 7 wraps to case 0 and uses key ^
        // 40.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 57;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
