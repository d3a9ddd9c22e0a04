/*
 * Evaluates a comparison between two operand nodes to a BooleanValue, while subclasses give the
 * result type through getResultType. computeValue reads both operands and unboxes them through the
 * context. The exception is == or != where neither operand is a ConstructedValue. It then reduces
 * the pair to one signed order number and tests that number against the operator, so all six
 * operators share one comparison path. Operand kinds without a rule raise an ExecException naming
 * both types.
 */
package unnamed;

import com.sun.jdi.Type;

import java.util.Objects;

/** A binary node whose result type follows from its operand types; evaluates comparisons. */
abstract class TypedBinaryEvaluator extends BinaryEvaluator {

    /**
     * Unboxes operands, names types in error messages and is handed to every BooleanValue built
     * here.
     */
    final EvaluationContext context;

    TypedBinaryEvaluator(EvaluationContext context, Evaluator2 left, Evaluator2 right, String operator, ExpressionNode<?> node, boolean compound) {
        super(left, right, operator, node, compound);
        this.context = context;
    }

    /**
     * Called only from getType, with the operand types; its answer is stored and reused.
     */
    public abstract Type getResultType(Type leftType, Type rightType);

    // Asked on first use: subclasses set their own fields after this constructor has run.
    @Override
    public Type getType() {
        if (super.getType() == null) {
            this.setType(this.getResultType(this.left.getType(), this.right.getType()));
        }
        return super.getType();
    }

    @Override
    public TypedValue computeValue() throws EvaluationFailure, ExecException {
        TypedValue leftValue = this.left.getValue();
        TypedValue rightValue = this.right.getValue();
        boolean equality = this.operator.equals("==") || this.operator.equals("!=");
        boolean primitive = leftValue instanceof ConstructedValue || rightValue instanceof ConstructedValue;
        // Equality between two non-ConstructedValue operands keeps them boxed, so references reach
        // the mirror comparison below as they are; every other case unboxes both first.
        if (!equality || primitive) {
            leftValue = this.context.unbox(leftValue);
            rightValue = this.context.unbox(rightValue);
        }
        int order;
        if (leftValue instanceof PrimitiveValue && rightValue instanceof PrimitiveValue) {
            PrimitiveValue l = (PrimitiveValue) leftValue;
            PrimitiveValue r = (PrimitiveValue) rightValue;
            // If either side is float or double both widen to double, otherwise both compare as
            // long, e.g. int 3 against long 5 gives order -1.
            if (isFloating(l) || isFloating(r)) {
                double a = l.asDouble().doubleValue();
                double b = r.asDouble().doubleValue();
                // NaN compares false, except for !=
                if (Double.isNaN(a) || Double.isNaN(b)) {
                    return new BooleanValue(this.context, this.operator.equals("!="));
                }
                // a == 0.0 also holds for -0.0, so both zeros map to 0.0 and -0.0 == 0.0 gives
                // order 0 and true, where Double.compare alone would give -1.
                order = Double.compare(a == 0.0 ? 0.0 : a, b == 0.0 ? 0.0 : b);
            } else {
                order = Long.compare(l.asLong().longValue(), r.asLong().longValue());
            }
        } else if (equality && leftValue instanceof BooleanValue && rightValue instanceof BooleanValue) {
            // Booleans only get equal (0) or unequal (1); relational operators on booleans reach
            // the exception.
            order = BooleanValue.getValue((BooleanValue) leftValue) == BooleanValue.getValue((BooleanValue) rightValue) ? 0 : 1;
        } else if (equality && !(leftValue instanceof ConstructedValue) && !(rightValue instanceof ConstructedValue)) {
            order = Objects.equals(leftValue.asValue(), rightValue.asValue()) ? 0 : 1;
        } else {
            throw new ExecException("Bad operand types for " + this.operator + ": "
                    + this.context.typeNameOf(leftValue.getType()) + ", " + this.context.typeNameOf(rightValue.getType()));
        }
        boolean result;
        // For example order -1 with "<=" yields true and with ">=" false.
        switch (this.operator) {
            case "==": result = order == 0; break;
            case "!=": result = order != 0; break;
            case "<": result = order < 0; break;
            case "<=": result = order <= 0; break;
            case ">": result = order > 0; break;
            case ">=": result = order >= 0; break;
            default: throw new ExecException("Unknown operator " + this.operator);
        }
        return new BooleanValue(this.context, result);
    }

    private static boolean isFloating(PrimitiveValue value) {
        return value instanceof FloatValue2 || value instanceof DoubleValue2;
    }
}
