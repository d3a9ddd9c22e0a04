/*
 * Focus request that FocusTracker queues to run later on the event thread. It gives up when the
 * target's window has no focus owner or tracking is suppressed. Otherwise it focuses the target
 * directly. When asked to prefer a default and the target is a Swing component, it focuses the
 * component's declared default, then its traversal policy's default, and falls back to the target
 * itself.
 */
package unnamed;

import java.awt.Component;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

class FocusRequester implements Runnable
{
    private Component target;
    private boolean preferDefault;
    
    FocusRequester(final Component target, final boolean preferDefault) {
        super();
        this.target = target;
        this.preferDefault = preferDefault;
    }
    
    @Override
    public void run() {
        if (FocusTracker.findFocusOwner(this.target) == null) {
            return;
        }
        if (FocusTracker.suppressed) {
            return;
        }
        if (!this.preferDefault || !(this.target instanceof JComponent)) {
            this.target.requestFocusInWindow();
            return;
        }
        boolean successful = false;
        Component defaultComponent = null;
        if (this.target instanceof DefaultFocusProvider) {
            defaultComponent = ((DefaultFocusProvider)this.target).getDefaultFocus();
        }
        // The provider's choice comes first; the traversal policy is asked only when the provider
        // gives null.
        if (defaultComponent == null) {
            final FocusTraversalPolicy policy = ((JComponent)this.target).getFocusTraversalPolicy();
            if (policy != null) {
                defaultComponent = policy.getDefaultComponent((JComponent)this.target);
            }
        }
        if (defaultComponent != null) {
            defaultComponent.requestFocus();
            successful = true;
        }
        if (!successful) {
            this.target.requestFocusInWindow();
        }
    }
}
