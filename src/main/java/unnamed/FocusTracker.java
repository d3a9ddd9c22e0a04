/*
 * Restores focus inside registered containers when the mouse comes back to them. A global AWT
 * listener, added through ComboUtil while tracking is enabled, watches focus and mouse events.
 * Each focus gain inside a tracked container is recorded in that container's ComponentHolder. When
 * the mouse enters, or when a drag that entered with a modifier held is released, it queues a
 * FocusRequester for the recorded component, or for the container's default if that component is
 * missing or hidden. The suppressed flag blocks these requests until the next mouse press clears
 * it. All state is static and shared by every tracked container.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public final class FocusTracker
{
    /**
     * Maps each installed container to the last component focused inside it; findTrackedContainer
     * walks up the parents to the nearest key.
     */
    private static Map<Container, ComponentHolder> containerStates;
    private static AWTEventListener eventListener;
    /**
     * Component entered while a modifier was held. A later release restores focus relative to it,
     * and a plain enter clears it.
     */
    private static Component pressedComponent;
    private static boolean enabled;
    /**
     * Package-visible so FocusRequester can check it when it finally runs. It is set by
     * setSuppressed and cleared by the next mouse press.
     */
    static boolean suppressed;
    private static MouseListener mouseListener;
    private static MouseMotionListener mouseMotionListener;
    
    private FocusTracker() {
        super();
    }
    
    /**
     * Installing the same container again replaces its holder, which forgets the recorded
     * component.
     */
    public static void install(final Container container) {
        final ComponentHolder holder = new ComponentHolder(null);
        FocusTracker.containerStates.put(container, holder);
        container.addMouseListener(FocusTracker.mouseListener);
        container.addMouseMotionListener(FocusTracker.mouseMotionListener);
    }
    
    public static boolean isEnabled() {
        return FocusTracker.enabled;
    }
    
    public static void uninstall(final Container container) {
        FocusTracker.containerStates.remove(container);
        // A pending release target inside the removed container is dropped, so a later release
        // cannot refer to it.
        if (FocusTracker.pressedComponent != null && SwingUtilities.isDescendingFrom(FocusTracker.pressedComponent, container)) {
            FocusTracker.pressedComponent = null;
        }
        container.removeMouseListener(FocusTracker.mouseListener);
        container.removeMouseMotionListener(FocusTracker.mouseMotionListener);
    }
    
    public static void setEnabled(final boolean b) {
        // A call with the current value does nothing, so enabling twice does not add the listener
        // twice.
        if (FocusTracker.enabled == b) {
            return;
        }
        FocusTracker.enabled = b;
        if (!FocusTracker.enabled) {
            ComboUtil.removeListener(FocusTracker.eventListener);
        }
        else {
            ComboUtil.addListener(FocusTracker.eventListener,
                    AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        }
    }
    
    public static void setSuppressed(final boolean isSuppressed) {
        FocusTracker.suppressed = isSuppressed;
    }
    
    private static Container findTrackedContainer(final Component component) {
        // With nothing installed, the parent walk is skipped. A container argument is checked
        // itself; for any other component the search starts at its parent. Null means there is no
        // tracked ancestor.
        if (FocusTracker.containerStates.size() == 0) {
            return null;
        }
        Container container;
        if (component instanceof Container) {
            container = (Container)component;
        }
        else {
            container = component.getParent();
        }
        while (container != null) {
            if (FocusTracker.containerStates.containsKey(container)) {
                break;
            }
            container = container.getParent();
        }
        return container;
    }
    
    /**
     * Returns the focus owner of the component's window, or null when there is no window or the
     * window holds no focus.
     */
    static Component findFocusOwner(final Component component) {
        Window window;
        if (component instanceof Window) {
            window = (Window)component;
        }
        else {
            window = SwingUtilities.getWindowAncestor(component);
        }
        if (window == null) {
            return null;
        }
        return window.getFocusOwner();
    }
    
    private static void handleEvent(final AWTEvent e) {
        final int type = e.getID();
        // Entering with any extended modifier held, whether a mouse button or a key, records the
        // component and does nothing else for that event.
        if (type == MouseEvent.MOUSE_ENTERED && ((MouseEvent)e).getModifiersEx() != 0) {
            FocusTracker.pressedComponent = ((ComponentEvent)e).getComponent();
        }
        else {
            if (type == MouseEvent.MOUSE_ENTERED) {
                FocusTracker.pressedComponent = null;
            }
            // A release with no recorded enter is ignored.
            if (type == MouseEvent.MOUSE_RELEASED && FocusTracker.pressedComponent == null) {
                return;
            }
            if (FocusTracker.suppressed && type == MouseEvent.MOUSE_PRESSED) {
                FocusTracker.suppressed = false;
            }
            // If the component under the mouse reports focus while its window's focus owner is
            // another component, a synthetic FOCUS_LOST is dispatched to it.
            if (type == MouseEvent.MOUSE_MOVED || type == MouseEvent.MOUSE_ENTERED || type == MouseEvent.MOUSE_PRESSED) {
                final Component component = ((MouseEvent)e).getComponent();
                if (component.hasFocus()) {
                    final Component focusOwner = findFocusOwner(component);
                    if (focusOwner != null && focusOwner != component) {
                        component.dispatchEvent(new FocusEvent(component, FocusEvent.FOCUS_LOST));
                    }
                }
            }
            if (type == FocusEvent.FOCUS_GAINED || type == MouseEvent.MOUSE_ENTERED || type == MouseEvent.MOUSE_RELEASED) {
                Component component = null;
                // For a release, the component entered during the drag is used in place of the
                // event source.
                if (type == MouseEvent.MOUSE_RELEASED) {
                    component = FocusTracker.pressedComponent;
                }
                else {
                    component = ((ComponentEvent)e).getComponent();
                }
                final Container container = findTrackedContainer(component);
                if (container == null) {
                    return;
                }
                final ComponentHolder holder = FocusTracker.containerStates.get(container);
                // Focus gains only record the component; enters and releases try to restore it.
                if (type == FocusEvent.FOCUS_GAINED) {
                    ComponentHolder.setComponent(holder, component);
                }
                else {
                    final Component owner = findFocusOwner(component);
                    if (owner == null) {
                        return;
                    }
                    if (FocusTracker.suppressed) {
                        return;
                    }
                    // Nothing is restored when the focus owner is the root pane, or when focus is
                    // already on the recorded component.
                    if (owner instanceof JRootPane) {
                        return;
                    }
                    if (ComponentHolder.getComponent(holder) != null && ComponentHolder.getComponent(holder).isVisible()) {
                        if (owner == ComponentHolder.getComponent(holder)) {
                            return;
                        }
                        // Example: a text field in a tracked panel was focused, then focus moved
                        // elsewhere. On re-entry the field is visible but is not the owner, so a
                        // request for it is queued.
                        SwingUtilities.invokeLater(new FocusRequester(ComponentHolder.getComponent(holder), false));
                    }
                    else {
                        // With no recorded component, or a hidden one, the container itself is
                        // asked for its default focus.
                        SwingUtilities.invokeLater(new FocusRequester(container, true));
                    }
                }
            }
        }
    }
    
    static {
        FocusTracker.containerStates = new HashMap<Container, ComponentHolder>();
        FocusTracker.eventListener = (AWTEventListener)(e -> handleEvent(e));
        // Tracking is on from class load. The mouse listeners are assigned later in this block,
        // and install cannot run before the block finishes.
        setEnabled(true);
        FocusTracker.mouseListener = new FocusMouseListener();
        FocusTracker.mouseMotionListener = new FocusMouseMotionListener();
    }
}
