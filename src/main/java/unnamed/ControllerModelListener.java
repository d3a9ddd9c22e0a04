/*
 * Relays model changes to the controller: additions update the context position, removals reload
 * and refresh the view, and renames refresh titles.
 */
package unnamed;

class ControllerModelListener implements ModelListener {
	final Controller controller;

	ControllerModelListener(Controller controller) {
		this.controller = controller;
	}

	@Override
	public void onEntryAdded(ModelEvent event) {
		PositionHelper context = this.controller.context;
		// Without a context there is nothing to update, so additions are ignored.
		if (context == null) return;
		// The model's current entry is updated first, then the added value.
		PositionHelper.update(context, context.getModel().getCurrent());
		PositionHelper.update(context, event.getValue());
	}

	@Override
	public void onEntryRemoved(ModelEvent event) {
		this.controller.reload();
		this.controller.updateView();
	}

	@Override
	public void onEntryRenamed(ModelEvent event) {
		this.controller.updateTitles();
	}
}
