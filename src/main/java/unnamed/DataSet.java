package unnamed;

/**
 * The values of a result chart: one row per source range, one value per
 * column, with the range's start and end (line and column, 0-based) and its
 * first and last index.
 */
public class DataSet {
	/** values[row][column] */
	public double[][] values;
	public int[] startRow;
	public int[] startCol;
	public int[] endRow;
	public int[] endCol;
	public int[] fromIndex;
	public int[] toIndex;
}
