package unnamed;

import java.awt.Component;

final class NullEditorHost implements EditorCallbacks {

	@Override
	public void applyEvent(EditorEvent event) {
	}

	@Override
	public void showStatus(String message) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void setEnabledState(Component component, boolean enable) {
	}

	@Override
	public Component getFocusOwner2() {
		return Workbench.getInstance().getFocusOwner();
	}
}
