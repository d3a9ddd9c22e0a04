package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A value computed by the debugger's evaluator (made with its type). */
public abstract class EvaluatedValue {

    protected EvaluatedValue(Type type) {
    }

    /** The value as a JDI mirror in the debuggee. */
    public abstract Value toValue();

    /** The value written as a Java literal. */
    public abstract String getLiteral();
}
