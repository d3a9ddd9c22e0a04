package unnamed;

import com.sun.jdi.ObjectReference;

/** An expression that can't be evaluated as written (unknown name, type not loaded...). */
class EvalException extends Exception {

    EvalException(String message) {
        super(message);
    }

    private ObjectReference stack;

    /** An exception thrown in the debuggee while the expression was evaluated. */
    EvalException(String message, ObjectReference stack) {
        super(message);
        this.stack = stack;
    }

    /** The exception object thrown in the debuggee, or null. */
    ObjectReference getStack() {
        return stack;
    }
}
