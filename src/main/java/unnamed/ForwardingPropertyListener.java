/*
 * Relays each property change to the owner's current listener, looked up per event, so a replaced
 * listener applies at once.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ForwardingPropertyListener implements PropertyChangeListener {
	final ScalePanelOwner owner;
	
	public ForwardingPropertyListener(ScalePanelOwner owner) {
		this.owner = owner;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		owner.getPropertyListener().propertyChange(evt);
	}

}
