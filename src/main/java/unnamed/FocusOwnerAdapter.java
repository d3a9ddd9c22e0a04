package unnamed;

import java.awt.Component;

/**
 * {@link EditorCallbacks} for an {@link EditorPanel} that passes events on to the
 * {@link Workbench} and reports the current focus owner.
 */
class FocusOwnerAdapter implements EditorCallbacks {

    final EditorPanel editorPanel;

    FocusOwnerAdapter(EditorPanel editorPanel) {
        this.editorPanel = editorPanel;
    }

    @Override
    public void showWaitCursor() {
    }

    @Override
    public void onEvent(EditorEvent fse) {
        Workbench.handleEditorEvent(fse);
    }

    @Override
    public void showMessage(String errMsg) {
    }

    @Override
    public void hideWaitCursor() {
    }

    @Override
    public Component getFocusOwner() {
        return Workbench.getInstance().getFocusOwner();
    }

    @Override
    public void transferFocus(Component comp, boolean asPlugin) {
    }

}
