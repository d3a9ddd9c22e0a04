package unnamed;

/** An argument dialog on the debugger panel's session: it closes with the session and refreshes when it is reset. */
final class WindowCloseListener3 implements CloseHandler {
	private final ArgumentDialog dialog;

	WindowCloseListener3(ArgumentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void close() {
		dialog.dialog.dispose();
	}

	@Override
	public void reset() {
		dialog.activateSelected();
	}
}
