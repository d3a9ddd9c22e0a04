/*
 * Base class for expression evaluators. Subclasses supply computeValue and computeIsConstant.
 * getValue caches a result only when isConstant, whose own answer is memoized, reports true.
 * Subclasses set the static type through setType.
 */
package unnamed;

import com.sun.jdi.Type;

abstract class Evaluator2 extends EvalResult {

    private Type type;
    private boolean constantChecked;
    private boolean constantResult;
    private boolean cached;
    private TypedValue cachedValue;

    Evaluator2(ExpressionNode<?> node) {
        super(node);
    }

    public abstract TypedValue computeValue() throws EvaluationFailure, ExecException;

    public TypedValue getValue() throws EvaluationFailure, ExecException {
        // Caching is tracked by a separate flag, so a constant evaluator whose value is null is
        // still served from the cache.
        if(this.cached) {
            return this.cachedValue;
        } else {
            TypedValue value = this.computeValue();
            // isConstant is consulted only after computing, so the first call always runs
            // computeValue. Later calls on a constant evaluator skip it.
            if(this.isConstant()) {
                this.cached = true;
                this.cachedValue = value;
            }

            return value;
        }
    }

    public Type getType() {
        return this.type;
    }

    public abstract boolean computeIsConstant() throws ExecException;

    public boolean isConstant() throws ExecException {
        if(this.constantChecked) {
            return this.constantResult;
        } else {
            // The flag is set before computeIsConstant runs. If that call throws, every later call
            // returns the default false.
            this.constantChecked = true;
            this.constantResult = this.computeIsConstant();
            return this.constantResult;
        }
    }

    public boolean isAssignable() {
        return false;
    }

    /**
     * Ignores its argument, so isAssignable stays false unless a subclass overrides both.
     */
    public void setAssignable(boolean assignable) {
    }

    protected void setType(Type type) {
        this.type = type;
    }
}
