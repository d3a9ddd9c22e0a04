package unnamed;

/** A node naming an assignable place; its value is read through a setter. */
abstract class Evaluator extends Evaluator2 {

    protected final String name;

    Evaluator(String name, ExpressionNode<?> node) {
        super(node);
        this.name = name;
    }

    /** The setter of the place; with {@code withValue} it also holds the current value. */
    public abstract ValueAssigner createSetter(boolean withValue) throws EvaluationFailure, ExecException;

    public abstract boolean isFinalField();

    @Override
    public TypedValue computeValue() throws EvaluationFailure, ExecException {
        return this.createSetter(true).getValue();
    }
}
