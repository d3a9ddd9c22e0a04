/*
 * Keeps three static registries, of immediate Refreshables, deferred Refreshables and plain
 * components, and walks them to refresh the UI. refreshAll runs the immediate ones, then updates
 * and validates the component tree of every window, then runs the deferred ones, then updates the
 * registered components. refreshRegistered does the same without the window pass. The registries
 * are unsynchronized ArrayLists, so registering or removing while a refresh iterates them can
 * throw ConcurrentModificationException.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTree;

/**
 * Provides a central place to refresh registered parts of the UI.
 */
public final class UiRefresher
{
    /**
     * Each list accepts duplicates, and remove drops only the first equal entry.
     */
    private static List<Refreshable> deferred = new ArrayList<>();
    private static List<Refreshable> immediate = new ArrayList<>();
    private static List<Component> components = new ArrayList<>();

    private UiRefresher()
    {

    }

    public static void addImmediate(Refreshable renderer)
    {
        immediate.add(renderer);
    }

    public static void addDeferred(Refreshable renderer)
    {
        deferred.add(renderer);
    }

    /**
     * Components added here are refreshed together with their children.
     */
    public static void addComponent(Component c)
    {
        components.add(c);
    }

    public static void removeImmediate(Refreshable renderer)
    {
        immediate.remove(renderer);
    }

    public static void removeDeferred(Refreshable renderer)
    {
        deferred.remove(renderer);
    }

    public static void removeComponent(Component c)
    {
        components.remove(c);
    }

    public static void refreshAll()
    {
        for (Refreshable r : immediate)
        {
            r.refreshAll();
        }
        // Deferred refreshables run only after every window tree has been updated and validated.
        for (Window w : Window.getWindows())
        {
            updateTree(w);
            w.validate();
        }
        for (Refreshable r : deferred)
        {
            r.refreshAll();
        }
        // A registered component that is also inside a window is updated a second time here.
        for (Component c : components)
        {
            updateTree(c);
        }
    }

    public static void refreshRegistered()
    {
        for (Refreshable r : immediate)
        {
            r.refreshAll();
        }
        for (Refreshable r : deferred)
        {
            r.refreshAll();
        }
        for (Component c : components)
        {
            updateTree(c);
        }
    }

    /**
     * Refreshes comp, recurses into its children, then calls updateUI on comp again, so a
     * container's UI is updated both before and after its children's.
     */
    private static void updateTree(Component comp)
    {
        Component[] children = null;
        if (comp instanceof Refreshable)
        {
            ((Refreshable) comp).refreshAll();
        }
        if (comp instanceof JComponent)
        {
            ((JComponent) comp).updateUI();
        }
        // A JMenu keeps its items in its popup menu rather than as container children, so
        // getMenuComponents is needed to reach them.
        if (comp instanceof JMenu)
        {
            children = ((JMenu) comp).getMenuComponents();
        }
        else if (comp instanceof Container)
        {
            children = ((Container) comp).getComponents();
        }

        if (children != null)
        {
            for (Component c : children)
            {
                updateTree(c);
            }
        }
        // A row height of 0 makes the tree ask its renderer for each row's height, so rows follow
        // the new font size.
        if (comp instanceof JTree)
        {
            ((JComponent) comp).updateUI();
            ((JTree) comp).setRowHeight(0);
        }
        else if (comp instanceof JComponent)
        {
            ((JComponent) comp).updateUI();
        }
    }
}
