package unnamed;

/** The result of compiling an expression node: something that can later be evaluated. */
abstract class EvalResult {

    final ExpressionNode<?> node;

    EvalResult(ExpressionNode<?> node) {
        this.node = node;
    }
}
