package unnamed;

/**
 * A combo box item: a number with the text shown for it.
 */
public class IndexedItem {
   public final int index;
   private final String label;

   public IndexedItem(int index, String label) {
      this.index = index;
      this.label = label;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof IndexedItem && ((IndexedItem) other).index == index;
   }

   @Override
   public int hashCode() {
      return index;
   }

   @Override
   public String toString() {
      return label;
   }
}
