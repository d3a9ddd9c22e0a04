package unnamed;

import com.sun.jdi.Value;

/** Writes an assignable place (variable, field, array element) and holds its value before the write. */
abstract class ValueAssigner {

    private TypedValue currentValue;

    ValueAssigner(TypedValue currentValue) {
        this.currentValue = currentValue;
    }

    /** The value read before the assignment (compound assignments start from it). */
    public TypedValue getValue() {
        return currentValue;
    }

    public void setCurrentValue(TypedValue currentValue) {
        this.currentValue = currentValue;
    }

    public abstract void setValue(Value value) throws EvaluationFailure, ExecException;
}
