package unnamed;

/** Brings a menu or button group of the debugger panel in line with the panel's state. */
public interface StateUpdater {

	void update();
}
