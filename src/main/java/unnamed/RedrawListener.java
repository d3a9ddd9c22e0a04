/*
 * Keeps an EditorComponent's panels in step with redraw events. onRedraw first syncs every panel's
 * double buffering with the global setting or a ScanContext option, even while the editor is
 * inactive. Only for an active editor and a change does it reset panel backgrounds to the
 * palette's first color and repaint. onRefresh hands off to refreshView.
 */
package unnamed;

class RedrawListener implements RedrawListener2
{
    final EditorComponent editor;
    
    RedrawListener(final EditorComponent ec) {
        this.editor = ec;
    }
    
    @Override
    public void onRedraw(final boolean hasChanged) {
        final boolean bufferable = EditorComponent.alwaysBuffered || ScanContext.current().hasOption(10);
        if (this.editor.doubleBuffered != bufferable) {
            this.editor.doubleBuffered = bufferable;
            for (int i = 0; i < this.editor.panelCount; ++i) {
                this.editor.panels[i].view.setDoubleBuffered(bufferable);
            }
        }
        if (!this.editor.active) {
            return;
        }
        if (hasChanged) {
            for (int i = 0; i < this.editor.panelCount; ++i) {
                this.editor.panels[i].setBackground(this.editor.palette.colorAt(0));
            }
            this.editor.repaintPanels();
        }
    }
    
    @Override
    public void onRefresh() {
        this.editor.refreshView();
    }
}
