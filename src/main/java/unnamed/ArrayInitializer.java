package unnamed;

import java.util.List;

/** The braces of an array creation: each element is an Evaluator2 or a nested ArrayInitializer. */
final class ArrayInitializer {

    final List<Object> elements;

    ArrayInitializer(List<Object> elements) {
        this.elements = elements;
    }
}
