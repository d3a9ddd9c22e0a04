package unnamed;

/** A node of a parsed expression: what it holds and where it stands in the expression text. */
final class ExpressionNode<T> {

    final T value;
    final int start;
    final int end;

    ExpressionNode(T value, int start, int end) {
        this.value = value;
        this.start = start;
        this.end = end;
    }
}
