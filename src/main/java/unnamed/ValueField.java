package unnamed;

import javax.swing.JTextField;

/**
 * A text field holding a length: the value is kept in inches and shown in the unit chosen in its
 * ConversionComboBox (as it is, without one).
 */
class ValueField extends JTextField implements FontNameSource {
	private ConversionComboBox owner;

	ValueField(int columns) {
		super(columns);
	}

	void setOwner(ConversionComboBox owner) {
		this.owner = owner;
	}

	/** The length in inches; an unreadable text counts as 0. */
	@Override
	public Object getValue() {
		if (owner != null) {
			return owner.getFieldValue(this);
		}
		try {
			return Double.valueOf(getText().trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	@Override
	public void setValue(Object value) {
		double length = ((Number) value).doubleValue();
		if (owner != null) {
			owner.setFieldValue(length, this);
		} else {
			setText(String.valueOf(length));
		}
	}
}
