package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A value computed by an expression, with its static type. */
abstract class TypedValue {

    private final Type type;

    TypedValue(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** The value as a JDI mirror in the debuggee. */
    public abstract Value asValue();

    /** The value as text, as the debuggee would print it. */
    public abstract String describe() throws EvaluationFailure, ExecException;
}
