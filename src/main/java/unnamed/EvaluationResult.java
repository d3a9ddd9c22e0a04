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

    private final java.util.EnumSet<EvalFlag> flags = java.util.EnumSet.noneOf(EvalFlag.class);

    /** What the evaluator tells about the expression. */
    public boolean hasFlag(EvalFlag flag) {
        return flags.contains(flag);
    }

    void addFlag(EvalFlag flag) {
        flags.add(flag);
    }

    static ObjectReference getRef(EvaluationResult result) {
        return (ObjectReference) result.value;
    }
}
