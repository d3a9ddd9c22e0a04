package unnamed;

/** Redraws the appearance dialog's preview editor when the preview settings change. */
class SettingsListener implements ProgressListener {
	private final AppearanceSettingsPanel owner;

	SettingsListener(AppearanceSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onProgress(int step, String dir, String action) {
	}

	@Override
	public void onFinished() {
		AppearanceSettingsPanel.getEditorComponent(owner).repaint();
	}
}
