package unnamed;

import javax.swing.DefaultButtonModel;

/** Model of a ToolbarButton2: the button is painted pressed while its item is selected (its popup list is open). */
class ButtonStateModel extends DefaultButtonModel {
	final ToolbarButton2 button;

	ButtonStateModel(ToolbarButton2 button, ButtonPanel panel) {
		this.button = button;
	}

	@Override
	public boolean isArmed() {
		return super.isArmed() || paintsSelected();
	}

	@Override
	public boolean isPressed() {
		return super.isPressed() || paintsSelected();
	}

	private boolean paintsSelected() {
		return ToolbarButton2.isPainting(button) && ToolbarButton2.isSelectedFlag(button);
	}
}
