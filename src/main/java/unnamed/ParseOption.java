package unnamed;

/** Options of the class-structure scan. */
public enum ParseOption
{
	/** Scan in entries mode: also report what the entry-point search needs. */
	ENTRIES
}
