package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A value in the debuggee with its type, e.g. the object of an exception thrown there. */
public class EvaluationResult {

    private final Value value;
    private final Type type;

    public EvaluationResult(Value value, Type type) {
        this.value = value;
        this.type = type;
    }

    public Value value() {
        return value;
    }

    public Type type() {
        return type;
    }

    static ObjectReference getRef(EvaluationResult result) {
        return (ObjectReference) result.value;
    }
}
