package unnamed;

import java.io.File;
import java.util.List;

/**
 * Lets the deleting code update the projects that the deleted files touch.
 */
public interface ProjectCallback {
   /** The given files of the project are being deleted. */
   void addToProject(Project project, List<File> files);

   /** The project's own file is being deleted. */
   void addProject(Project project);
}
