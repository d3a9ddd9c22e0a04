package unnamed;

/** The pages the startup wizard can show. */
public enum PageType {
	THEME, STATS_REPORT, ANNOUNCEMENT
}
