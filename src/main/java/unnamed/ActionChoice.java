package unnamed;

/**
 * What the user chose to do along with deleting files: close the open ones, take them out of
 * their projects, close the deleted projects, and delete the compiled classes.
 */
public class ActionChoice {
   private final boolean unlinkOpen;
   private final boolean addToProject;
   private final boolean markProjects;
   private final boolean deleteClasses;

   public ActionChoice(boolean unlinkOpen, boolean addToProject, boolean markProjects, boolean deleteClasses) {
      this.unlinkOpen = unlinkOpen;
      this.addToProject = addToProject;
      this.markProjects = markProjects;
      this.deleteClasses = deleteClasses;
   }

   /** Close the deleted files that are open. */
   public boolean isUnlinkOpen() {
      return unlinkOpen;
   }

   /** Update the projects the deleted files belong to. */
   public boolean isAddToProject() {
      return addToProject;
   }

   /** Handle the deleted project files' projects. */
   public boolean isMarkProjects() {
      return markProjects;
   }

   /** Delete the compiled classes of deleted sources too. */
   public boolean isDeleteClasses() {
      return deleteClasses;
   }
}
