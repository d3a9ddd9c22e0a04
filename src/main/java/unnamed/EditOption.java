package unnamed;

/** Ways to turn a view's text into plain text (for copying or exporting it). */
public enum EditOption
{
	/** Diagram characters become spaces. */
	CSD_TO_SPACE,
	/** Diagram characters are removed. */
	STRIP_CSD,
	/** Leading indentation is removed. */
	STRIP_INDENT,
	/** Fixed (read-only) parts are left out. */
	STRIP_FIXED,
	/** All text takes the plain foreground colour. */
	BLACK_TEXT
}
