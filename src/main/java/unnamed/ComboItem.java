package unnamed;

/**
 * A labelled choice that carries a value: a menu item reporting the value to its listener (the
 * scheme menu), or an entry of an editable combo box, whose editor shows the value while its
 * renderer shows the label (getText()).
 */
public class ComboItem extends ActionMenuItem {
	private final Object value;

	public ComboItem(String label, char mnemonic, String tooltip, Object value) {
		super(65535, label, mnemonic, tooltip, 0, 0, null);
		this.value = value;
	}

	public ComboItem(Object value, String label) {
		this(label, (char) 0, null, value);
	}

	public Object getValue() {
		return value;
	}

	/** The value as text: what an editable combo box puts in its editor when this is chosen. */
	@Override
	public String toString() {
		return value == null ? "" : value.toString();
	}
}
