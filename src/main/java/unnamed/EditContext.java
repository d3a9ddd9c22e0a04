/*
 * Pairs a text component with its undo manager, so the shared edit menu's action handler can reach
 * both through the static accessors.
 */
package unnamed;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class EditContext {
  private JTextComponent component;
  private UndoManager    manager;
  
  EditContext(JTextComponent component, UndoManager manager) {
    this.component = component;
    this.manager   = manager;
  }
  
  static UndoManager getManager(EditContext ctx) {
    return ctx.manager;
  }
  
  static JTextComponent getComponent(EditContext ctx) {
    return ctx.component;
  }
  
}
