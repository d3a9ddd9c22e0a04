/*
 * Refuses every close request, and on each close event tells the held tree view that the event's
 * node changed.
 */
package unnamed;

class TreeChangeAdapter implements CloseListener2 {
    final DebugTreeView tree;
    TreeChangeAdapter(DebugTreeView tree) {
        this.tree = tree;
    }
    @Override
    public boolean canClose() {
        return false;
    }
    @Override
    public void onClose(NodeEvent ev) {
        tree.nodeChanged(ev.getNode());
    }
}
