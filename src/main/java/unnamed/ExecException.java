package unnamed;

/**
 * A failure of the debugger while evaluating an expression (the debuggee went away, ran out of
 * memory, a value has the wrong type...), as opposed to an exception thrown inside the debuggee
 * (EvaluationFailure).
 */
class ExecException extends Exception {

    ExecException(String message) {
        super(message);
    }
}
