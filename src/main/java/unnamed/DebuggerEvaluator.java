package unnamed;

/** A compiled expression of the Debugger engine. */
public abstract class DebuggerEvaluator {

    /** The value of the expression; an exception thrown in the debuggee is an EvaluationException. */
    public abstract EvaluatedValue evaluate() throws EvaluationException;
}
