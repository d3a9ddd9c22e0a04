package unnamed;

/**
 * The kind of archive a project is exported as.
 */
public enum ArchiveType {
   /** A Java archive with a manifest. */
   JAR,
   /** A plain ZIP archive. */
   ZIP
}
