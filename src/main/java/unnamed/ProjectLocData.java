package unnamed;

import solsavo.tool.LocData;

/** The location data of a project, for tools. */
class ProjectLocData implements LocData, ProjectAware {

	private final Project project;

	ProjectLocData(Project project) {
		this.project = project;
	}

	@Override
	public Project getProject() {
		return project;
	}
}
