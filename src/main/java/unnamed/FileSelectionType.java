package unnamed;

/**
 * What a bookmark points at, and so what its Browse button chooses.
 */
public enum FileSelectionType {
   /** A folder. */
   DIRECTORY,
   /** A file, kept as a URL. */
   URL
}
