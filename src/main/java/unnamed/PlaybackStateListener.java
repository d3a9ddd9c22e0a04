/*
 * Passes playback changes for its BuildSupport on to the workbench, and ignores both kinds while
 * runTarget is null.
 */
package unnamed;

class PlaybackStateListener implements PlaybackListener {
	final BuildSupport support;
	PlaybackStateListener(BuildSupport support) {
		this.support = support;
	}

	@Override
	public void onChanged() {
		if (support.runTarget != null) {
			Workbench.refreshPlayback(support);
		}
	}

	@Override
	public void onChanged(int playbackState, boolean silent) {
		if (support.runTarget != null) {
			Workbench.updatePlaybackState(support, playbackState, silent);
		}
	}
}
