package unnamed;

/** What a ConversionComboBox knows of one of its fields: the stored value and the text last shown for it. */
class ValueState {
	private double value;
	private String text = "";

	static double getValue(ValueState state) {
		return state.value;
	}

	static void setValue(ValueState state, double value) {
		state.value = value;
	}

	static String getText(ValueState state) {
		return state.text;
	}

	static void setText(ValueState state, String text) {
		state.text = text;
	}
}
