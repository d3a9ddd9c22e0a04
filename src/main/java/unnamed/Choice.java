package unnamed;

/** A labelled int value offered in a combo box (an access level or a kind filter). */
public class Choice {
	private final String label;
	private final int value;

	public Choice(String label, int value) {
		this.label = label;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}
}
