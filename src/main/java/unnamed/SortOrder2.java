package unnamed;

import java.util.Comparator;

/** A sort order of the method list of an {@link ArgumentDialog}. */
final class SortOrder2 {
	private final String label;
	private final Comparator<MethodEntry> comparator;

	SortOrder2(String label, Comparator<MethodEntry> comparator) {
		this.label = label;
		this.comparator = comparator;
	}

	static Comparator<MethodEntry> comparatorOf(SortOrder2 order) {
		return order == null ? null : order.comparator;
	}

	@Override
	public String toString() {
		return label;
	}
}
