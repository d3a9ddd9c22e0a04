package unnamed;

/**
 * Told whether the user opened a result file or dismissed the offer.
 */
interface OpenCallback {

	void onOpened(OpenedFile opened);

	void onDismissed();
}
