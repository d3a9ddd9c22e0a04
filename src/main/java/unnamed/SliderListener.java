package unnamed;

/** Told when the auto-step delay of a {@link DockManager} changes. */
public interface SliderListener {

	/** @param level the new delay in ms */
	void levelChanged(int level);
}
