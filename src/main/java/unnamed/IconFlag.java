package unnamed;

/**
 * How a WindowIcon is drawn.
 */
public enum IconFlag {
   /** Drawn faded, as for a hidden file. */
   BLENDED
}
