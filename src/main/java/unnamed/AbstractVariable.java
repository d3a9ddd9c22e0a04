package unnamed;

/** A variable of the evaluation (array element, evaluator variable): never constant, never a final field. */
abstract class AbstractVariable extends Evaluator {

    AbstractVariable(String name, ExpressionNode<?> node) {
        super(name, node);
    }

    public abstract boolean isWritable();

    public abstract boolean isTypeVisible();

    @Override
    public boolean computeIsConstant() {
        return false;
    }

    @Override
    public boolean isFinalField() {
        return false;
    }
}
