package unnamed;

import java.awt.event.ActionListener;

class PopupList extends PopupMenu<SelectableItem> {
	final ButtonPanel buttonPanel;

	PopupList(ButtonPanel buttonpanel, Object aobj[], ActionListener actionlistener) {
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
		if (!flag && getContext() != null) {
			getContext().setSelectedFlag(false);
			setContext(null);
		} 
	}
}
