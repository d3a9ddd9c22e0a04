/*
 * Declares one factory method that builds a popup menu for a tree node from a session, tree, path
 * and scope.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public interface PopupMenuBuilder {
    public JPopupMenu create(DebugSession2 owner, DebugTreeView tree,
            TreePath path, Context selection, boolean watchAllowed,
            Scope scope, Component parent);
}
