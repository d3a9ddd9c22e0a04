package unnamed;

import java.beans.PropertyChangeListener;

/**
 * The owner of a scaled form panel; it receives the panel's property changes.
 */
public interface ScalePanelOwner
{
	PropertyChangeListener getPropertyListener();
}
