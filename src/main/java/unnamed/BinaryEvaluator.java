package unnamed;

/** A node with two operands and an operator; {@code compound} for {@code a op= b}. */
abstract class BinaryEvaluator extends Evaluator2 {

    protected final Evaluator2 left;
    protected final Evaluator2 right;
    protected final String operator;
    protected final boolean leftIsSetter;

    BinaryEvaluator(Evaluator2 left, Evaluator2 right, String operator, ExpressionNode<?> node, boolean compound) {
        super(node);
        this.left = left;
        this.right = right;
        this.operator = operator;
        this.leftIsSetter = compound;
    }

    @Override
    public boolean computeIsConstant() throws ExecException {
        return !this.leftIsSetter && this.left.isConstant() && this.right.isConstant();
    }
}
