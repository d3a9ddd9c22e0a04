package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

/** The toggle that keeps a window on top; it is as tall as the label beside it in the tool bar. */
class AlwaysOnTopButton extends ToggleButton {
	final Component sizeReference;

	AlwaysOnTopButton(Icon onIcon, Icon offIcon, String onTip, String offTip, Component sizeReference) {
		super(onTip, offTip, onIcon, offIcon, onTip, false);
		this.sizeReference = sizeReference;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.height = Math.max(sizeReference.getPreferredSize().height, getIcon().getIconHeight());
		return size;
	}
}
