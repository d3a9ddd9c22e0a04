/*
 * Drop target that reports itself active only while the static ButtonPanel.activeTarget is set, a
 * value shared by all instances, and keeps a reference to its owning panel.
 */
package unnamed;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

class ActiveDropTarget extends DropTarget
{
    final ButtonPanel buttonPanel;
    
    ActiveDropTarget(final ButtonPanel panel, final Component component, final DropTargetListener listener) {
        super(component, listener);
        this.buttonPanel = panel;
    }
    
    @Override
    public boolean isActive() {
        return ButtonPanel.activeTarget != null;
    }
}
