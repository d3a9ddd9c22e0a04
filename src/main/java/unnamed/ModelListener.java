package unnamed;

import java.util.EventListener;

/**
 * Told when the entries of a viewer's history model change.
 */
interface ModelListener extends EventListener
{
	void onEntryAdded(ModelEvent event);

	void onEntryRemoved(ModelEvent event);

	void onEntryRenamed(ModelEvent event);
}
