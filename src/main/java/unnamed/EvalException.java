package unnamed;

/** An expression that can't be evaluated as written (unknown name, type not loaded...). */
class EvalException extends Exception {

    EvalException(String message) {
        super(message);
    }
}
