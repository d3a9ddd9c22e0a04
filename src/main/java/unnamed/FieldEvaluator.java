/*
 * Evaluates access to a debuggee field, identified by a JDI Field and the ReferenceType holding
 * it, with an optional expression for the owning object. createSetter evaluates that expression
 * and builds a FieldSetter. When asked, it also reads the field's current value through the
 * context and converts it to the field's type. A field counts as constant only if it is final and
 * its type is primitive or has the name stored in a static constant.
 */
package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

final class FieldEvaluator extends Evaluator {

    private Evaluator2 objectEvaluator;
    private Field field;
    private ReferenceType objectType;
    final EvaluationContext context;
    private static final String signature = decodeString(109, decodeChars(""));

    private FieldEvaluator(EvaluationContext context, Evaluator2 objectEvaluator, ReferenceType objectType, Field field, String name, ExpressionNode node) throws EvalException, ExecException {
        super(name, node);
        this.context = context;
        this.objectEvaluator = objectEvaluator;
        this.objectType = objectType;
        this.field = field;
        // The evaluator's type is the field's type as resolved by the context, so resolution
        // errors surface from this constructor.
        this.setType(context.typeOf(this.field));
    }

    @Override
    public ValueAssigner createSetter(boolean withValue) throws EvaluationFailure, ExecException {
        if (this.objectEvaluator != null) {
            // Evaluated only for its side effects; the result is not needed here.
            this.objectEvaluator.getValue();
        }

        FieldSetter setter = new FieldSetter(this.context, this.objectType, this.field);
        if (withValue) {
            // The current value is read by passing objectType, the field and a null third argument
            // to the context.
            Value value = this.context.getFieldValue(this.objectType, this.field, null);
            setter.setCurrentValue(this.context.convertValue(value, this.getType()));
        }

        return setter;
    }

    @Override
    public boolean computeIsConstant() throws ExecException {
        // A non-final field is never constant, so its value is read again on each getValue.
        if (!this.field.isFinal()) {
            return false;
        } else {
            Type fieldType = this.context.typeOf(this.field);
            // A final primitive field is constant. A final reference field is constant only when
            // its type name equals signature exactly.
            return fieldType instanceof PrimitiveType ? true : this.context.typeNameOf(fieldType).equals(signature);
        }
    }

    @Override
    public boolean isFinalField() {
        // Reports finality directly from JDI, while both variable evaluators always return false.
        return this.field.isFinal();
    }

    // Lets the enclosing context reach the private constructor.
    FieldEvaluator(EvaluationContext context, Evaluator2 objectEvaluator, ReferenceType objectType, Field field, String name, ExpressionNode node, AccessMarker marker) throws EvalException, ExecException {
        this(context, objectEvaluator, objectType, field, name, node);
    }

    private static char[] decodeChars(String s) {
        // Returns the char array of s; a one-character input also has its character XORed with a
        // fixed value.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x77;
        }
        return chars;
    }

    // Reverses the obfuscation applied to the string constants.
    private static String decodeString(int key, char[] chars) {
        // The mask cycles by index % 7. For example, index 4 uses key ^ 39.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 1;
                    break;
                case 4:
                    mask = 39;
                    break;
                case 5:
                    mask = 63;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
