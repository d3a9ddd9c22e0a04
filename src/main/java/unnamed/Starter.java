package unnamed;

/** Starts the application once the splash window is done. */
interface Starter {
	void launch();
}
