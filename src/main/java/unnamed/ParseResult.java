package unnamed;

/**
 * Result of reading a number at a position of a string: the number, and the index after it,
 * or failed when no digit stood there.
 */
public class ParseResult {

	private final int value;
	private final int next;
	private final boolean failed;

	public ParseResult(int value, int next, boolean failed) {
		this.value = value;
		this.next = next;
		this.failed = failed;
	}

	public int getValue() {
		return value;
	}

	public int getNext() {
		return next;
	}

	public boolean isFailed() {
		return failed;
	}
}
