package unnamed;

/** Something that brings itself up to date, e.g. after a look-and-feel change (see UiRefresher). */
@FunctionalInterface
public interface Refreshable {
	void refreshAll();
}
