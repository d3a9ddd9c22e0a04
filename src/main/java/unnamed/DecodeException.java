package unnamed;

/**
 * Text could not be decoded from or encoded to bytes in a charset.
 */
public class DecodeException extends Exception {
   private final int index;

   /** index: the first character that can't be encoded, or -1 if unknown. */
   public DecodeException(String message, int index) {
      super(message);
      this.index = index;
   }

   public int getIndex() {
      return index;
   }
}
