package unnamed;

/**
 * Marker parameter type of the package-visible constructors through which EvaluationContext
 * creates the expression nodes whose own constructors are private.
 */
final class AccessMarker {

    private AccessMarker() {
    }
}
