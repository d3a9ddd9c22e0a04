/*
 * Popup menu that, whenever it is hidden, revalidates and repaints its button panel, but only
 * while the panel's anchor is showing and its suppressRepaint flag is off.
 */
package unnamed;

import java.awt.event.ActionListener;

class PopupScrollList extends PopupMenu<Object> {
	final ButtonPanel buttonPanel;

	PopupScrollList(ButtonPanel buttonPanel, Object items[], ActionListener listener) {
		super(items, listener);
		this.buttonPanel = buttonPanel;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible && UiUtil.isShowing(buttonPanel.anchor)) {
			if (!buttonPanel.suppressRepaint) {
				buttonPanel.revalidate();
				buttonPanel.repaint();
			} 
		} 
	}
}
