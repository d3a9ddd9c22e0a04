package unnamed;

/**
 * Contrast levels for ContrastLabel, named after the colours of the status
 * labels that use them: BLUE the WCAG AA ratio for normal text, GREEN the AAA
 * ratio.
 */
public enum Palette implements ContrastLevel {
	BLUE(4.5),
	GREEN(7.0);

	private final double ratio;

	Palette(double ratio) {
		this.ratio = ratio;
	}

	@Override
	public double getValue() {
		return ratio;
	}
}
