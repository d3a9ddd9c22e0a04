/*
 * Declares eleven callbacks, each taking a ProjectEvent2, for a project being added, removed,
 * opened, closed, saved, renamed, activated, deactivated, loaded, reset or failing; implementers
 * must provide all of them.
 */
package unnamed;

import java.util.EventListener;

public interface ProjectListener3 extends EventListener {
	public void onAdded(ProjectEvent2 p);

	public void onRemoved(ProjectEvent2 p);

	public void onOpened(ProjectEvent2 p);

	public void onClosed(ProjectEvent2 p);

	public void onSaved(ProjectEvent2 p);

	public void onRenamed(ProjectEvent2 p);

	public void onActivated(ProjectEvent2 p);

	public void onDeactivated(ProjectEvent2 p);

	public void onLoaded(ProjectEvent2 p);

	public void onReset(ProjectEvent2 p);

	public void onError(ProjectEvent2 p);
}
