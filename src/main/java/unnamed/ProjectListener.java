package unnamed;

import java.util.EventListener;

/**
 * Interface for classes that listen to <code>ProjectEvents</code>.
 */
public interface ProjectListener extends EventListener {

	/**
	 * Indicates that an entry has been added to the project.
	 */
   public void entryAdded(ProjectEvent pe);

	/**
	 * Indicates that an entry has been removed from the project.
	 */
   public void entryRemoved(ProjectEvent pe);

	/**
	 * Indicates that an entry in the project has been changed.
	 */
   public void entryChanged(ProjectEvent pe);

}
