package unnamed;

/** Told how an operation ended: null if it went well, else what went wrong. */
public interface ErrorCallback {

	void report(String message);
}
