package unnamed;

import java.util.EventObject;

/**
 * Tells a {@link ProjectListener3} of a step in a project's life (opened, saved, closed ...).
 */
public class ProjectEvent2 extends EventObject {

	public ProjectEvent2(Project source) {
		super(source);
	}
}
