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
    public void onShown() {
    }

    @Override
    public void handleEvent(EditorEvent fse) {
        Workbench.dispatch(fse);
    }

    @Override
    public void showMessage(String errMsg) {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public Component getFocusOwner() {
        return Workbench.getWindow().getFocusOwner();
    }

    @Override
    public void componentChanged(Component comp, boolean asPlugin) {
    }

}
