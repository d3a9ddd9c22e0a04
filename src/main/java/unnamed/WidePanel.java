/*
 * Form panel for a ConfigDialog reporting 1.5 times its computed width, using integer division:
 * 201 becomes 301.
 */
package unnamed;

import java.awt.Dimension;

class WidePanel extends FormPanel {

	final ConfigDialog configDialog;
	
	WidePanel(ConfigDialog configDialog) {
		super();
		this.configDialog = configDialog;
	}
	
	@Override
	public Dimension getPreferredSize() {
	
		Dimension size = super.getPreferredSize();
		size.width = size.width * 3 / 2;
		return size;
	}
}
