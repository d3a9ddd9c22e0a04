package unnamed;

import com.sun.jdi.Value;

/** Writes an assignable place (local variable, field) in the debuggee. */
abstract class JdiSetter {

    public abstract void setValue(Value value) throws EvaluationException;
}
