package unnamed;

import java.util.EventObject;

/**
 * Tells a {@link ProjectListener} that an entry of a project was added, removed or changed.
 */
public class ProjectEvent extends EventObject {

	public ProjectEvent(Project source) {
		super(source);
	}
}
