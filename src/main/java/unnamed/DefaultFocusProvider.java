/*
 * Lets a component name the child that should get focus by default. FocusRequester asks it before
 * the traversal policy.
 */
package unnamed;

import java.awt.Component;

public interface DefaultFocusProvider
{
    Component getDefaultFocus();
}
