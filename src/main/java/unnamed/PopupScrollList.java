package unnamed;

import java.awt.event.ActionListener;

class PopupScrollList extends PopupMenu<Object> {
	final ButtonPanel buttonPanel;

	PopupScrollList(ButtonPanel buttonpanel, Object aobj[], ActionListener actionlistener) {
		super(aobj, actionlistener);
		buttonPanel = buttonpanel;
	}

	@Override
	public void setVisible(boolean flag) {
		super.setVisible(flag);
		if (!flag && UiUtil.isShowing(buttonPanel.anchor)) {
			if (!buttonPanel.suppressRepaint) {
				buttonPanel.revalidate();
				buttonPanel.repaint();
			} 
		} 
	}
}
