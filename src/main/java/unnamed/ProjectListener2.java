/*
 * Refreshes the console panel's text view once a tracked run finishes; start and per-step progress
 * notices are ignored.
 */
package unnamed;

class ProjectListener2 implements ProgressListener {
	final ConsolePanel consolePanel;

	ProjectListener2(final ConsolePanel consolePanel) {
		this.consolePanel = consolePanel;
	}

	@Override
	public void onFinished() {
		this.consolePanel.textView.updateStatus();
		this.consolePanel.textView.updateCaret();
		this.consolePanel.textView.refreshView();
		// The repaint comes last so it draws the status, caret and view updated above.
		this.consolePanel.textView.repaintPanels();
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onProgress(final int step, final String dir, final String action) {
	}
}
