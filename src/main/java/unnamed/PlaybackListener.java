package unnamed;

/**
 * Told when the playback state changes.
 */
interface PlaybackListener
{
	/** The playback panel became active: the state is shown again. */
	void onChanged();

	/**
	 * The playback state changed.
	 *
	 * @param silent true if the change is not to be announced to the user
	 */
	void onChanged(int playbackState, boolean silent);
}
