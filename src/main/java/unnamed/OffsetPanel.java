/*
 * Lays out its children with an OffsetLayout but keeps the offset in the parent FormPanel, so
 * every OffsetPanel built on the same parent shares one offset. setScale rounds the scaled base
 * offset to the nearest int: for example, a base of 8 at scale 1.25 gives (int) 10.5 = 10.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OffsetPanel extends JPanel {

	private int index;
	final FormPanel parent;

	public OffsetPanel(FormPanel parent, int index) {
		super();

		this.parent = parent;
		this.index = index;

		this.setLayout(new OffsetLayout(this));
	}



	public JButton findButton(String id) {
		for (Component c : this.getComponents()) {
			if (c instanceof JButton && ((JButton)c).getText().equals(id) ) {
				return (JButton)c;
			}
		}
		return null;
	}



	public int getOffset() {
		return this.parent.offset;
	}



	public void setButtonsEnabled(boolean enabled) {
		for (Component c : this.getComponents()) {
			if (c instanceof JButton) {
				c.setEnabled(enabled);
			}
		}
	}



	public void setScale(double scale) {
		this.parent.offset = (int) (FormPanel.baseOffset * scale + 0.5);
	}



	/**
	 * Static accessor for the private index field.
	 */
	static int getIndex(OffsetPanel obj) {
		return obj.index;
	}



}
