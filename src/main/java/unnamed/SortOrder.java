package unnamed;

/**
 * How the archive viewer orders the entries; the text is the menu label.
 */
public enum SortOrder {
   SORT_ORIGINAL("Archive order"),
   SORT_NAME("By name"),
   SORT_TIME("By date"),
   SORT_SIZE("By size");

   private final String label;

   SortOrder(String label) {
      this.label = label;
   }

   @Override
   public String toString() {
      return label;
   }
}
