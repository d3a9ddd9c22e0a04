/*
 * Holds the session, tree view, tree path, selected node, scope and parent component for one popup
 * menu, so that ContextMenuFactory's shared listener can recover them when an item fires. Fields
 * are set once in the constructor and only read afterward. The selection may be null when the menu
 * was built without a node.
 */
package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

class MenuContext {
        private DebugSession2 owner;
        private DebugTreeView tree;
        private TreePath path;
        private Context selection;
        private Scope scope;
        private Component parentComponent;
        MenuContext(DebugSession2 owner, DebugTreeView tree,
            TreePath path, Context selection, Scope scope, Component parent) {
          this.owner = owner;
          this.tree = tree;
          this.path = path;
          this.selection = selection;
          this.scope = scope;
          this.parentComponent = parent;
        }
        DebugTreeView getTree() {
          return tree;
        }
        Context getSelection() {
          return selection;
        }
        DebugSession2 getOwner() {
          return owner;
        }
        TreePath getPath() {
          return path;
        }
        Component getParentComponent() {
          return parentComponent;
        }
        Scope getScope() {
          return scope;
        }
      }
