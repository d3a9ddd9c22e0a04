package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** Brings a panel forward: the tabs that hold it are selected and its window is brought to the front. */
final class FocusHelper
{
    private FocusHelper() {
    }

    static void setActive(EditTarget target) {
        if (!(target instanceof Component)) {
            return;
        }
        Component c = (Component) target;
        for (Container parent = c.getParent(); parent != null; c = parent, parent = parent.getParent()) {
            if (parent instanceof JTabbedPane && ((JTabbedPane) parent).indexOfComponent(c) >= 0) {
                ((JTabbedPane) parent).setSelectedComponent(c);
            }
        }
        Window window = SwingUtilities.getWindowAncestor((Component) target);
        if (window != null && !window.isActive()) {
            window.toFront();
        }
    }
}
