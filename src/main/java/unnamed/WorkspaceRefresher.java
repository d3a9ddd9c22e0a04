/*
 * Refreshes the panel's editor once work has finished, updating status, caret, view and panels in
 * that order.
 */
package unnamed;

/**
 * {@link ProgressListener} that refreshes the panel's editor when
 * {@link #onFinished()} is called.
 */
class WorkspaceRefresher implements ProgressListener {

    final EditorPanel editorPanel;

    WorkspaceRefresher(EditorPanel editorPanel) {
        this.editorPanel = editorPanel;
    }

    /**
     * Progress and start notifications are ignored on purpose, so only completion triggers a
     * refresh.
     */
    @Override
    public void onProgress(int i, String dir, String action) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished() {
        editorPanel.editor.updateStatus();
        editorPanel.editor.updateCaret();
        editorPanel.editor.refreshView();
        editorPanel.editor.repaintPanels();
    }

}
