package unnamed;

/**
 * How the main window lays out its docked viewers: one at a time (SINGLE), or
 * several side by side (MULTIPLE).
 */
public enum LayoutMode {
	SINGLE,
	MULTIPLE
}
