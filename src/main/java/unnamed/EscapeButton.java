package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

/** The toggle that takes a view out of its window (escape) or back in (enter); as tall as the label beside it. */
class EscapeButton extends ToggleButton {
	final Component sizeReference;

	EscapeButton(Icon offIcon, Icon onIcon, String offTip, String onTip, Component sizeReference) {
		super(onTip, offTip, onIcon, offIcon, offTip, false);
		this.sizeReference = sizeReference;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.height = Math.max(sizeReference.getPreferredSize().height, getIcon().getIconHeight());
		return size;
	}
}
