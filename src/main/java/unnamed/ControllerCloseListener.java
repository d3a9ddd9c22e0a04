/*
 * Answers the controller's close query from its current context settings, and on close hands the
 * event's node to the controller.
 */
package unnamed;

class ControllerCloseListener implements CloseListener2 {
	final Controller controller;

	ControllerCloseListener(Controller controller) {
		this.controller = controller;
	}

	@Override
	public boolean canClose() {
		PositionHelper context = this.controller.context;
		// With no context set, closing is refused rather than failing.
		if (context == null) return false;
		return PositionHelper.getData(context).settings.getAutoUpdate();
	}

	@Override
	public void onClose(NodeEvent event) {
		this.controller.setNode(event.getNode());
	}
}
