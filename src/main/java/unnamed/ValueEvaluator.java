package unnamed;

/** Compiles an expression node in an evaluation context. */
interface ValueEvaluator {

    EvalResult evaluate(ExpressionNode<?> node, EvaluationContext context) throws EvalException;
}
