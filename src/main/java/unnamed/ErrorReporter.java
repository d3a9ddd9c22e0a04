package unnamed;

/** Receives problems found while loading classes, one message as its lines. */
public interface ErrorReporter {

	void report(String[] lines);
}
