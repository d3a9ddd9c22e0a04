package unnamed;

/** Something that belongs to a project (tools' contexts cast to this to find it). */
public interface ProjectAware {

	/** The project, or null when there is none. */
	Project getProject();
}
