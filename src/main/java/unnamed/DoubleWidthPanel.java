package unnamed;

import java.awt.Dimension;

class DoubleWidthPanel extends FormPanel {

	final ScalePanelOwner owner;
	
	DoubleWidthPanel(ScalePanelOwner r, double value) {
		super(value);
		owner = r;
	}
	
	@Override
	public Dimension getPreferredSize() {
		
		Dimension size = super.getPreferredSize();
		size.width *= 2;
		return size;
	}
}
