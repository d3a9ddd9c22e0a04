/*
 * Form panel holding a ScalePanelOwner that reports twice its computed preferred width, so 150
 * becomes 300.
 */
package unnamed;

import java.awt.Dimension;

class DoubleWidthPanel extends FormPanel {

	final ScalePanelOwner owner;
	
	DoubleWidthPanel(ScalePanelOwner owner, double value) {
		super(value);
		this.owner = owner;
	}
	
	@Override
	public Dimension getPreferredSize() {
		
		Dimension size = super.getPreferredSize();
		size.width *= 2;
		return size;
	}
}
