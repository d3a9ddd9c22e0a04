package unnamed;

/**
 * A column of a result chart: its name and the factor its values are
 * multiplied by when several columns are shown together.
 */
public class ColumnInfo {
	private final String name;
	private final double scale;

	public ColumnInfo(String name, double scale) {
		this.name = name;
		this.scale = scale;
	}

	public String getName() {
		return name;
	}

	public double getScale() {
		return scale;
	}
}
