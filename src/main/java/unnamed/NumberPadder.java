package unnamed;

/**
 * Writes numbers as fixed-width fields of settings records.
 */
public final class NumberPadder {
	private NumberPadder() {
	}

	/**
	 * Returns the number in at least width characters, zero-padded after the
	 * sign (as Integer.parseInt reads it back).
	 */
	public static String pad(int value, int width) {
		return String.format("%0" + width + "d", value);
	}
}
