package unnamed;

/**
 * What the files to be deleted have about them, and so which questions the item selection
 * dialog asks.
 */
public enum DialogOption {
   /** More than one file is deleted. */
   MULTIPLE,
   /** Some are open in the workbench. */
   OPEN,
   /** Some belong to projects. */
   IN_PROJECTS,
   /** Some are project files. */
   IS_PROJECT,
   /** Some have compiled classes. */
   HAS_CLASSES
}
