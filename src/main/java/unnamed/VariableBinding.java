package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

/** A variable declared in the evaluator; a VoidValue2 value means "not yet assigned". */
final class VariableBinding {

    final Type type;
    private Value value;

    VariableBinding(Type type, Value value) {
        this.type = type;
        this.value = value;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }
}
