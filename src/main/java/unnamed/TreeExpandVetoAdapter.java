/*
 * Forwards tree will-expand and will-collapse notifications to the held tree view's handlers, so
 * those handlers can veto a change by throwing ExpandVetoException, which passes through
 * unchanged.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class TreeExpandVetoAdapter implements TreeWillExpandListener {
    final DebugTreeView tree;
    TreeExpandVetoAdapter(DebugTreeView tree) {
        this.tree = tree;
    }
    @Override
    public void treeWillCollapse(TreeExpansionEvent ev) throws ExpandVetoException {
        tree.handleWillCollapse(ev);
    }
    @Override
    public void treeWillExpand(TreeExpansionEvent ev) throws ExpandVetoException {
        tree.handleWillExpand(ev);
    }
}
