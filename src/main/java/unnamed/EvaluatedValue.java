package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A value computed by the debugger's evaluator, with its type. */
public abstract class EvaluatedValue {

    private final Type type;

    protected EvaluatedValue(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** The value as a JDI mirror in the debuggee. */
    public abstract Value toValue();

    /** The value written as a Java literal. */
    public abstract String getLiteral();
}
