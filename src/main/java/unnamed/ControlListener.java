package unnamed;

/** Receives the state changes and commands of a run-control panel. */
interface ControlListener {
	void onFlagsChanged(int newValue);

	void onValuesChanged(long[] newValues, boolean[] changed);

	void onRun();

	void onStop();

	void onSelect(NamedItem item);
}
