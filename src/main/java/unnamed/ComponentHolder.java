/*
 * Holds one mutable component reference that is reached through a static setter and getter. The
 * setter returns the value it stored, and the constructor ignores its argument.
 */
package unnamed;

import java.awt.Component;

final class ComponentHolder
{
    private Component component;
    
    private ComponentHolder() {
        super();
    }
    
    ComponentHolder(final FocusMouseListener tag) {
        this();
    }
    
    static Component setComponent(final ComponentHolder holder, final Component v) {
        holder.component = v;
        return v;
    }
    
    static Component getComponent(final ComponentHolder holder) {
        return holder.component;
    }
}
