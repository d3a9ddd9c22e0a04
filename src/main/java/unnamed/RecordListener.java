package unnamed;

/** Hears that the stored records of a slot (a source type) changed. */
interface RecordListener {
	void onSlotChanged(int slot);
}
