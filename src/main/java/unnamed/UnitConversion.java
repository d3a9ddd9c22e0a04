package unnamed;

/** A unit that lengths are shown in: shown value = stored value * scale - offset. */
class UnitConversion {
	private final String label;
	private final double scale;
	private final double offset;

	UnitConversion(String label, double scale, double offset) {
		this.label = label;
		this.scale = scale;
		this.offset = offset;
	}

	static String getLabel(UnitConversion unit) {
		return unit.label;
	}

	static double getScale(UnitConversion unit) {
		return unit.scale;
	}

	static double getOffset(UnitConversion unit) {
		return unit.offset;
	}
}
