package unnamed;

/** Keeps a selection control in step with the selection state it shows. */
interface SelectionHandler {
	/** Copies the current selection state into the control. */
	void syncSelection();

	/** Called when the selection gesture ends. */
	void onReleased();
}
